#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (classes onto the class paths, res/ to aapt)
# and builds R for the app, the AARs' packages and com.teltarix.readxszj with Debian's aapt.
set -euo pipefail
target=$1
cd "$(dirname "$0")/../.."
mkdir -p "$target/classes" "$target/test-classes" "$target/aar-res"
unpack() { # $1: AAR, $2: class folder; prints the package of an AAR that has resources
    local dir="$target/aar-res/$(basename "$1" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1
    fi
}
res_args=() packages=com.teltarix.readxszj
for aar in "$target"/aars/main/*.aar; do
    pkg=$(unpack "$aar" "$target/classes")
    if [ -n "$pkg" ]; then
        res_args+=(-S "$target/aar-res/$(basename "$aar" .aar)/res")
        packages="$packages:$pkg"
    fi
done
for aar in "$target"/aars/test/*.aar; do
    unpack "$aar" "$target/test-classes" >/dev/null
done
gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen" src/main/res src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/app-resources.ap_" \
    -S src/main/res "${res_args[@]}" -A src/main/assets --extra-packages "$packages"
# the first commit holds the Manifest class that aapt makes from the manifest's permissions: built once
rm -f "$gen/com/teltarix/kmreader/Manifest.java"

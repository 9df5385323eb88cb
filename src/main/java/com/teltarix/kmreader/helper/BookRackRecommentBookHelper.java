/*
 * Supplies the bookrack recommendation banner with its page views: it inflates one layout per
 * page, then fills it from a BookRackList with a small cover image, the name and the description.
 */
package com.teltarix.kmreader.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.BookRackList;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;
import com.youth.banner.loader.ImageLoaderInterface;

public class BookRackRecommentBookHelper implements ImageLoaderInterface<LinearLayout> {

    @Override
    public  LinearLayout createImageView(Context context) {
        // Inflated without a parent; the cast needs the layout's root view to be a LinearLayout.
        return (LinearLayout) View.inflate(context,R.layout.item_banner_bookrack_recomment,null);

    }

    @Override
    public void displayImage(Context context, Object o, LinearLayout view) {
        // The banner's data items must be BookRackList objects, or this cast throws.
        BookRackList bookRackList = (BookRackList) o;
        ImageView logo = view.findViewById(R.id.recomment_img);
        TextView title = view.findViewById(R.id.recomment_title);
        TextView subtitle = view.findViewById(R.id.recomment_subtitle);
        GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_IMAGE,context,bookRackList.logo,logo);
        title.setText(bookRackList.name);
        subtitle.setText(bookRackList.des);
    }
}

// Stand-in for the QQ open SDK (not served): Qzone share parameter keys (the SHARE_TO_QQ_* keys are shared).
package com.tencent.connect.share;

public class QzoneShare extends QQShare {
    public static final String SHARE_TO_QZONE_KEY_TYPE = "req_type";
    public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;
}

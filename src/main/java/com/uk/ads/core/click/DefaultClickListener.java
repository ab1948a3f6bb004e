/*
 * Opens the bean's action path with an ACTION_VIEW intent; the NEW_TASK flag lets a context that
 * is not an Activity start it.
 */
package com.uk.ads.core.click;

import android.content.*;
import android.net.Uri;
import com.uk.ads.engine.bean.IAdBean;

public class DefaultClickListener implements ClickListener {
    @Override
    public void onClick(Context context, IAdBean bean) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getAction().path));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

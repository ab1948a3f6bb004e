/*
 * Receives a click on an ad bean, together with the context to act with.
 */
package com.uk.ads.core.click;

import android.content.Context;
import com.uk.ads.engine.bean.IAdBean;

public interface ClickListener {
    void onClick(Context context, IAdBean bean);
}

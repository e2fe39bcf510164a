/*
 * Shows a price string in one TextView and toggles a separate 起 label depending on whether the
 * price contains that character.
 */
package com.peltebex.weddinglightning.price;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class PriceTextHelper {
    public static void setPriceText(String price, TextView setTextview, TextView qiTextView) {
        // A null or empty price shows "0".
        if (TextUtils.isEmpty(price)) {
            price = "0";
        }
        if (price.contains("起")) {
            if (qiTextView != null) qiTextView.setVisibility(View.VISIBLE);
            // Example: "2999起" shows "2999" with the label visible; qiTextView may be null.
            price = price.replaceAll("起", "");
            setTextview.setText(price);
        } else {
            if (qiTextView != null) qiTextView.setVisibility(View.GONE);
            setTextview.setText(price);
        }
    }

}

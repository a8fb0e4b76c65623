// Stand-in for SmartRefreshLayout's ClassicsHeader (not served here): a plain text header shown while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ClassicsHeader extends RelativeLayout {
    private final TextView title;

    public ClassicsHeader(Context context) {
        super(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        title.setPadding(0, pad, 0, pad);
        title.setText("下拉可以刷新");
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        title.setText(text);
    }
}

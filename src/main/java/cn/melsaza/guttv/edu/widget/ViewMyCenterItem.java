/*
 * A list row that inflates view_mycenter_item into itself and shows a left label, an optional
 * right-hand text and an optional red count badge. Every constructor calls initView, so the three
 * TextViews are bound before any setter can run. The two show/hide setters write text only when
 * showing; hiding leaves the old text in the view.
 */
package cn.melsaza.guttv.edu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsaza.guttv.edu.R;

public class ViewMyCenterItem extends LinearLayout {

    private TextView tvName;
    private TextView tvRightText;
    private TextView tvRed;

    public ViewMyCenterItem(Context context) {
        super(context);
        initView(context);
    }

    public ViewMyCenterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewMyCenterItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With a null root, the inflated layout's own layout_ attributes are not applied, and
        // addView then gives it default LinearLayout params.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_mycenter_item, null, false);
        addView(contentView);
        tvName = contentView.findViewById(R.id.tv_mycenter_name);
        tvRightText = contentView.findViewById(R.id.tv_mycenter_tx_right);
        tvRed = contentView.findViewById(R.id.tv_mycenter_red_num);
    }

    public void setLeftName(String leftName) {
        tvName.setText(leftName);
    }

    public void setRightVisibility(String rightStr, boolean show) {
        if (show) {
            tvRightText.setText(rightStr);
            tvRightText.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the row gives up the space the text took.
            tvRightText.setVisibility(GONE);
        }
    }

    public void setRedNumAndVisibility(String num, boolean show) {
        if (show) {
            tvRed.setText(num);
            tvRed.setVisibility(VISIBLE);
        } else {
            tvRed.setVisibility(GONE);
        }
    }
}

/*
 * Shows a full-screen dimmed popup with share and cancel buttons, both wired to the one listener
 * the caller supplies. That listener must tell the two buttons apart by view. Releasing a touch
 * above pop_layout dismisses the popup, while touches on the buttons go to the buttons.
 */
package com.zalrarex.juju.ui.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalrarex.R;

@SuppressLint("ViewConstructor")
public class ShareCircleOfFriendsPopupWindow extends PopupWindow {
    private RelativeLayout one_liberty_layout;

    @SuppressWarnings("deprecation")
    public ShareCircleOfFriendsPopupWindow(Context context, View parent, View.OnClickListener Click) {
        super(context);
        final View view = View.inflate(context, R.layout.view_sharefriends_pop, null);
        one_liberty_layout = (RelativeLayout) view.findViewById(R.id.one_liberty_layout);
        Button btn_share_pyq = (Button) view.findViewById(R.id.btn_share_pyq);
        Button btn_share_cancel = (Button) view.findViewById(R.id.btn_share_cancel);
        // Neither button dismisses the popup here, so closing after a click is left to the
        // caller's listener.
        btn_share_pyq.setOnClickListener(Click);
        btn_share_cancel.setOnClickListener(Click);
        ColorDrawable dw = new ColorDrawable(0x601e1e1e);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.AnimBottom);
        setFocusable(true);
        setOutsideTouchable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The top of pop_layout is in the root's coordinates. With a top of 1200, a
                // release at 800 dismisses and one at 1300 does not.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every event is consumed, so touches do not reach the views behind the
                // full-screen popup.
                return true;
            }
        });
    }

    /**
     * This returns the layout that was looked up once in the constructor.
     */
    public RelativeLayout getOneLibertyLayout() {
        return one_liberty_layout;
    }
}

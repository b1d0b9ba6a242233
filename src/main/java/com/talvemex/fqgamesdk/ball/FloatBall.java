/*
 * Shows a draggable overlay ball that shrinks into an edge tab after a delay and opens the user
 * centre or a bind-phone prompt when tapped. One LayoutParams object is mutated by every method
 * and pushed with updateViewLayout. onLeftEdge records which side the ball last snapped to, and
 * the hide timer reads it. A touch restores full size and stops the timer, a drag moves the ball,
 * and a release snaps it to the nearer edge and restarts the countdown.
 */
package com.talvemex.fqgamesdk.ball;

import sdk.core.data.config.AppConfig;
import sdk.core.data.db.AccountCursor;
import sdk.core.data.db.AccountDao;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.DeviceInfoUtil;
import com.talvemex.fqgamesdk.utils.SharedPrefs;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class FloatBall extends ImageView {

    private WindowManager windowManager;
    /**
     * Shared by every layout change. The view must already be added to the window manager before
     * any updateViewLayout call.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Set by snapping and by show. The hide runnable uses it to choose hideToLeft or hideToRight.
     */
    private boolean onLeftEdge = true;

    /**
     * 记录用户按下时的横坐标值
     */
    private int downX;

    /**
     * 记录用户按下时的纵坐标值
     */
    private int downY;

    /**
     * 记录用户抬起时的横坐标值
     */
    private int upX;

    /**
     * 记录用户抬起时的纵坐标值
     */
    private int upY;
    /**
     * Raw pointer position during a drag, used to keep the ball centred under the finger.
     */
    private int moveX;
    private int moveY;

    /**
     * False during the debounce window after a tap, so repeated taps are ignored.
     */
    private boolean clickable = true;

    /**
     * At most one pending hide exists, because scheduleHide cancels the old timer before creating
     * a new one.
     */
    private Timer hideTimer;

    public FloatBall(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        initLayoutParams();
        // The view is added before show runs, because show calls updateViewLayout, which needs an
        // attached view.
        windowManager.addView(this, layoutParams);
        show();
    }

    private void snapToLeft() {
        onLeftEdge = true;
        layoutParams.x = 0;
        windowManager.updateViewLayout(this, layoutParams);
        scheduleHide();
    }

    private void snapToRight() {
        onLeftEdge = false;
        // Places the ball flush with the right edge. For example, a 1080 screen width and a 120
        // ball width give x = 960.
        layoutParams.x = DeviceInfoUtil.getScreenWidth() - layoutParams.width;
        windowManager.updateViewLayout(this, layoutParams);
        scheduleHide();
    }

    private void hideToLeft() {
        // Swaps in the left tab drawable and the smaller hide dimensions while keeping x at 0.
        setImageDrawable(ContextCompat.getDrawable(AppUtils.getAppContext(), AppUtils.getResourceId(
                "fq_iv_hide_left", "drawable")));
        layoutParams.x = 0;
        layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId(
                "float_ball_hide_width", "dimen"));
        layoutParams.height = (int) AppUtils.getDimension(AppUtils.getResourceId(
                "float_ball_hide_height", "dimen"));
        windowManager.updateViewLayout(this, layoutParams);
    }

    private void hideToRight() {
        setImageDrawable(ContextCompat.getDrawable(AppUtils.getAppContext(), AppUtils.getResourceId(
                "fq_iv_hide_right", "drawable")));
        layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId(
                "float_ball_hide_width", "dimen"));
        layoutParams.height = (int) AppUtils.getDimension(AppUtils.getResourceId(
                "float_ball_hide_height", "dimen"));
        // Uses the larger screen dimension minus the tab width. For example, 1080x1920 with a 40
        // tab width gives x = 1880.
        layoutParams.x = Math.max(DeviceInfoUtil.getScreenHeight(),
                DeviceInfoUtil.getScreenWidth()) - layoutParams.width;
        windowManager.updateViewLayout(this, layoutParams);
    }

    private void initLayoutParams() {
        // From API 26, app overlays must use TYPE_APPLICATION_OVERLAY. Older releases use
        // TYPE_SYSTEM_ALERT.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // NOT_TOUCH_MODAL passes touches outside the ball to the windows behind it. NOT_FOCUSABLE
        // keeps key input and the keyboard away from the overlay.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        // START|TOP makes x and y offsets from the top-left corner, which the drag and snap
        // arithmetic assume.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        //todo 注意单位
        layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId(
                "float_ball_normal_width", "dimen"));
        layoutParams.height = (int) AppUtils.getDimension(AppUtils.getResourceId(
                "float_ball_normal_height", "dimen"));
        layoutParams.x = 0;
        layoutParams.y = 0;
    }

    private AccountInfo getAccountInfo(){
        Cursor cursor = AccountDao.queryAccount(AppConfig.account);
        // A null or empty cursor yields null. The cursor is closed on both paths.
        if(cursor == null || cursor.getCount() <= 0) {
            if(cursor != null) {
                cursor.close();
            }
            return null;
        }
        AccountCursor  accountCursor = new AccountCursor(cursor);
        // Only the first row of the result is read.
        accountCursor.moveToFirst();
        AccountInfo accountInfo = accountCursor.getAccountInfo();
        accountCursor.close();
        return accountInfo;
    }

    private void showBindPhoneActivity(){
        Log.i("tttttttt", "showBindPhoneActivity: ");
        Intent intent = LoginActivity.createBindPhoneIntent(true);
        AppUtils.getAppContext().startActivity(intent);
    }

    private void openFloatBallActivity(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        ComponentName comp = new ComponentName(AppUtils.getAppContext().getPackageName()
                , FloatBallActivity.class.getName());
        intent.setComponent(comp);
        // NEW_TASK is required because the start comes from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getAppContext().startActivity(intent);
    }

    private void onClick() {
        if(!clickable) {
            return;
        }

        //检查是否绑定了手机
        if(getAccountInfo() == null || !TextUtils.isEmpty(getAccountInfo().getPhone())){
            openFloatBallActivity();
        }else {
            //未绑定手机
            long time = new Date().getTime();
            Long timeLast = SharedPrefs.getInstance().getLong(
                    AppUtils.getStringByName("key_after_one_day_remind"));
            try {
                // True when the stored time is later than 24 hours before now. For example, a time
                // stored 10 hours ago gives 50,400,000 > 0, which opens the user centre, while one
                // stored 30 hours ago goes negative and shows the bind prompt.
                if(timeLast - (time - 24*60*60*1000) > 0){
                    openFloatBallActivity();
                }else {
                    //提醒绑定手机
                    showBindPhoneActivity();
                }
            } catch (Exception e) {
                // Any exception raised while reading or comparing the stored time falls back to
                // the user centre.
                openFloatBallActivity();
            }
        }

        //防止快速点击
        clickable = false;
        // A view-posted runnable re-enables taps once the configured delay has passed.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                clickable = true;
            }
        }, AppUtils.getInteger(AppUtils.getResourceId("click_again_delay_duration", "integer")));
    }

    /**
     * Resets the ball to full size at the top-left on the left edge and restarts the hide
     * countdown. Any dragged position is overwritten.
     */
    public void show(){
        onLeftEdge = true;
        setVisibility(VISIBLE);
        initLayoutParams();
        setImageDrawable(ContextCompat.getDrawable(AppUtils.getAppContext(), AppUtils.getResourceId(
                "fq_ic_game_center", "drawable")));
        windowManager.updateViewLayout(this, layoutParams);
        scheduleHide();
    }

    public void scheduleHide(){
        if(hideTimer != null) {
            hideTimer.cancel();
        }
        hideTimer = new Timer();
        // The TimerTask runs on the timer's own thread, so post hands the layout change to the
        // view's UI thread, where window updates must happen.
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if(onLeftEdge) {
                            hideToLeft();
                        } else {
                            hideToRight();
                        }
                    }
                });
            }
        }, AppUtils.getInteger(AppUtils.getResourceId("hide_float_ball_delay", "integer")));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据
                downX = (int) event.getRawX();
                // On press, the ball returns to full size and the pending hide is cancelled so it
                // doesn't shrink under the finger. hideTimer is set by show in the constructor.
                downY = (int) event.getRawY();
                setImageDrawable(ContextCompat.getDrawable(AppUtils.getAppContext(), AppUtils.getResourceId(
                        "fq_ic_game_center", "drawable")));
                layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId(
                        "float_ball_normal_width", "dimen"));
                layoutParams.height = (int) AppUtils.getDimension(AppUtils.getResourceId(
                        "float_ball_normal_height", "dimen"));
                windowManager.updateViewLayout(this, layoutParams);
                hideTimer.cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指移动时，对悬浮窗位置进行更新
                moveX = (int) event.getRawX();
                moveY = (int) event.getRawY();
                // Centres the ball on the pointer. For example, a raw x of 500 with width 120
                // gives x = 440.
                layoutParams.x = moveX - layoutParams.width / 2;
                layoutParams.y = moveY - layoutParams.height / 2;
                windowManager.updateViewLayout(this, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getRawX();
                upY = (int) event.getRawY();
                // A release within the touch slop of the press on both axes counts as a tap.
                if(Math.abs(upX - downX) < ViewConfiguration.get(AppUtils.getAppContext()).getScaledTouchSlop()
                        && Math.abs(upY - downY) < ViewConfiguration.get(AppUtils.getAppContext()).getScaledTouchSlop()) {
                    onClick();
                }
                // Chooses the side by the ball's centre. For example, x 700 with width 120 gives a
                // centre of 760, which is past 540 on a 1080 screen, so it snaps right. A tap also
                // snaps, which restarts the hide timer.
                if(layoutParams.x + (layoutParams.width / 2) > (DeviceInfoUtil.getScreenWidth() / 2)){
                    snapToRight();
                } else {
                    snapToLeft();
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the whole gesture stream coming to this view.
        return true;
    }

}

/*
 * Hosts the app's three-tab screen: a ViewPager of three fragments kept in step with a bottom
 * navigation bar. On creation it also runs an update check and may show an event dialog. Page
 * changes check the matching menu item and swap in its selected icon. Menu taps move the pager,
 * which then runs that same page-change path. The event dialog sends the user to the app market
 * and records the time. When the activity restarts after more than five seconds away, a stored vip
 * flag is set to "1".
 */
package com.selnonex.sora;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.selnonex.sora.fragment.ClassFragment;
import com.selnonex.sora.fragment.HomeFragment;
import com.selnonex.sora.fragment.MyFragment;
import com.selnonex.sora.view.EventDialog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    /**
     * This field is static so toFragment can switch tabs without an instance. It holds the pager
     * of the most recently created activity and stays null until initView runs.
     */
    private static ViewPager viewPager;
    private BottomNavigationView bottomNavigationView;
    /**
     * Holds the millisecond time when the user left for the market; 0 means no return is pending.
     */
    private long oldTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).statusBarColor(R.color.touming).statusBarDarkFont(false).init();
        setContentView(R.layout.activity_main);
        //检查更新
        checkUpdate();

        initView();

        eventDialog();
    }

    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        bottomNavigationView = findViewById(R.id.bottom_view);
        // A null tint list makes the menu draw the mipmaps in their own colours, so the default
        // and selected icon variants stay distinct.
        bottomNavigationView.setItemIconTintList(null);
        bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        // The order of this list sets page indexes 0 to 2. It must match the menu item order,
        // because onPageSelected finds its item by position.
        final ArrayList<Fragment> mList = new ArrayList<>();
        mList.add(new HomeFragment());
        mList.add(new ClassFragment());
        mList.add(new MyFragment());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {//动态监听bottomnavigationview   底部菜单栏  动态选中
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MenuItem item = bottomNavigationView.getMenu().getItem(position);
                item.setChecked(true);
                // All icons are reset before the selected one is set. Doing it the other way round
                // would overwrite the selected icon with its default.
                resetToDefaultIcon();
                if (position == 0) {
                    item.setIcon(R.mipmap.home_s);
                } else if (position == 1) {
                    item.setIcon(R.mipmap.found_s);
                } else if (position == 2) {
                    item.setIcon(R.mipmap.my_s);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mList.get(position);
            }

            @Override
            public int getCount() {
                return mList.size();
            }
        };
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every fragment attached, so switching tabs never
        // recreates them.
        viewPager.setOffscreenPageLimit(2);

        //底部菜单栏点击事件

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // After the reset, setCurrentItem fires onPageSelected, which checks the item and
                // sets its selected icon.
                resetToDefaultIcon();
                switch (item.getItemId()) {
                    case R.id.homepage:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.item_two:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.me:
                        viewPager.setCurrentItem(2);
                        break;
                }
                // Returning false stops the view from checking the item itself; the checked state
                // comes only from onPageSelected.
                return false;
            }
        });

    }

    private void resetToDefaultIcon() {
        bottomNavigationView.getMenu().findItem(R.id.homepage).setIcon(R.mipmap.home);
        bottomNavigationView.getMenu().findItem(R.id.item_two).setIcon(R.mipmap.found);
        bottomNavigationView.getMenu().findItem(R.id.me).setIcon(R.mipmap.my);
    }

    /**
     * This works only after some MainActivity has run initView; before that the static pager is
     * null.
     */
    public static void toFragment(int i){
        viewPager.setCurrentItem(i);
    }

    public void checkUpdate() {
        JosApps.getAppUpdateClient(this).checkAppUpdate(this, new Callback(this));
    }


    private static class Callback implements CheckUpdateCallBack {
        /**
         * A weak reference lets the activity be collected while the check is pending; the dialog
         * is shown only if the context still exists.
         */
        private WeakReference<Context> mContextWeakReference;
        private static final String TAG = "Callback";

        public Callback(Context context) {
            mContextWeakReference = new WeakReference<>(context);
        }


        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                // -99 stands in for an extra that is absent from the intent.
                Log.i(TAG, "check update status is:" + intent.getIntExtra("status", -99));
                int rtnCode = intent.getIntExtra("failcause", -99);
                String rtnMessage = intent.getStringExtra("failreason");
                boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                Log.i(TAG, "rtnCode = " + rtnCode + "rtnMessage = " + rtnMessage);
                Serializable info = intent.getSerializableExtra("updatesdk_update_info"); // 需要升级时，将升级包信息集合以下列方式放入intent，以供开发者取用。
                // The instanceof test also rejects null, so the dialog appears only when an
                // upgrade package is present.
                if (info instanceof ApkUpgradeInfo) {
                    final ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) info;
                    Context context = mContextWeakReference.get();
                    if (context != null) {
                        // 如果应用的界面可用，在其中显示更新信息
                        JosApps.getAppUpdateClient(context).showUpdateDialog(context, upgradeInfo, false);
                    }
                    Log.i(TAG, "check update success and there is a new update");
                }
                Log.i(TAG, "check update isExit=" + isExit);
                // When compulsoryUpdateCancel is true, the whole process ends.
                if (isExit) {
                    // 如果需要强制用户先更新后使用，在不更新时应用退出。
                    System.exit(0);
                }
            }
        }

        /**
         * These callbacks do nothing, so market and store errors go unreported.
         */
        @Override
        public void onMarketInstallInfo(Intent intent) {
        }

        @Override
        public void onMarketStoreError(int i) {
        }

        @Override
        public void onUpdateStoreError(int i) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The dialog is kept in a field so onRestart can dismiss it once the reward is granted.
     */
    private EventDialog dialog;
    private void eventDialog() {
        // When the preference is unset it reads as "-1", so the dialog can appear only when the
        // stored switch is exactly "1".
        String s = SPUtils.getInstance().getString("event_switch","-1");

        // When the current Unix time in seconds is at or past this fixed cutoff, or the switch is
        // off, the vip flag is reset to "-1". The reward therefore lapses once the event ends.
        if (1734856560L <= new Date().getTime()/1000 || !"1".equals(s)){
            SPUtils.getInstance().put("vip","-1");
            return;
        }

        if ("1".equals(SPUtils.getInstance().getString("vip"))){
            return;
        }
        dialog = new EventDialog.Builder(MainActivity.this)
                .create(new EventDialog.Builder.itemClick() {
                    @Override
                    public void onItemClickListen() {
                        //应用市场下载
                        Uri uri = Uri.parse("market://details?id=com.selnonex.sora");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        // This timestamp arms the check in onRestart.
                        oldTime = new Date().getTime();
                    }
                });
        dialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        long newTime = new Date().getTime();
        Log.d(TAG, "onRestart: oldTime == " + oldTime);
        // Example: oldTime 10,000 and newTime 16,000 give 6,000, which exceeds 5,000, so vip is
        // granted. A return after 3 seconds leaves oldTime set, so a later restart still measures
        // from the original departure.
        if (0 != oldTime){
            if (newTime - oldTime > 5000){
                Toast.makeText(this, "评价成功，可在活动时期免费无限量使用", Toast.LENGTH_SHORT).show();
                SPUtils.getInstance().put("vip","1");
                // oldTime is cleared so later restarts do not repeat the toast and the grant.
                oldTime = 0L;
                // dialog is null when eventDialog returned early.
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        }
    }

}

package com.ixrotra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioGroup;

import fragments.HomeFragment;
import fragments.MessageFragment;
import fragments.MineFragment;
import fragments.StudyFragment;

/**
 * The four tabs 首页, 学习, 留学 and 我的, added once and switched by hide and show. The extra
 * flag "2" selects 留学, also when this screen is already running.
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    private static final int[] TABS = {R.id.home_MainActivity, R.id.study_MainActivity, R.id.message_MainActivity, R.id.mine_MainActivity};
    private HomeFragment home = new HomeFragment();
    private StudyFragment study = new StudyFragment();
    private MessageFragment message = new MessageFragment();
    private MineFragment mine = new MineFragment();
    private Fragment[] fragments = {home, study, message, mine};
    private RadioGroup tabs;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // Every tab starts hidden, so the first one shown gets onHiddenChanged(false) as the
        // others do later (the 留学 page loads there).
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.content_MainActivity, fragment).hide(fragment);
        }
        transaction.commit();
        tabs = (RadioGroup) findViewById(R.id.tabs_MainActivity);
        tabs.setOnCheckedChangeListener(this);
        selectFrom(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectFrom(intent);
    }

    private void selectFrom(Intent intent) {
        if ("2".equals(intent.getStringExtra("flag"))) {
            tabs.check(R.id.message_MainActivity);
        } else if (current < 0) {
            tabs.check(R.id.home_MainActivity);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int tab = 0;
        while (TABS[tab] != checkedId) {
            tab++;
        }
        if (tab == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        transaction.show(fragments[tab]).commit();
        current = tab;
    }

    /**
     * The visible tab sees each key first; what it leaves goes on as usual (Back closes the app).
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (current) {
            case 0:
                handled = home.handleKey(keyCode, event);
                break;
            case 1:
                handled = study.handleKeyEvent(keyCode, event);
                break;
            case 2:
                handled = message.handleBack(keyCode, event);
                break;
            default:
                handled = mine.handleKeyEvent(keyCode, event);
                break;
        }
        return handled || super.onKeyDown(keyCode, event);
    }
}

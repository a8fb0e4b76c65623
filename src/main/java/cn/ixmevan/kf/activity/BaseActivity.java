package cn.ixmevan.kf.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * 客服界面的基类: 统一设置Toolbar
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * @param toolbar      界面的Toolbar
     * @param title        标题, 为null时不显示默认标题
     * @param showHomeAsUp 是否显示返回键
     */
    protected void initToolbar(Toolbar toolbar, String title, boolean showHomeAsUp) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(title != null);
            if (title != null) {
                actionBar.setTitle(title);
            }
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Settings screen with handlers for back, privacy, about, copying a contact number, cache
 * clearing, login and VIP. onCreate sets up the listeners and the first cache size. init refreshes
 * the account area on every onResume, so changes made on the login or VIP screens show on return.
 * The account views appear only when KeyManager reports the user center as enabled.
 */
package com.symerel.appdemo.activity.main;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bntgdhms.muzhiqin.R;
import com.symerel.appdemo.databinding.SettingActivityBinding;
import com.symerel.keylib.KeyManager;
import com.symerel.userlib.UserManager;
import com.symerel.utillib.activity.AboutActivity;
import com.symerel.utillib.activity.BaseActivity;
import com.symerel.utillib.activity.YinsiActivity;
import com.symerel.utillib.util.FileUtil;

import io.paperdb.Paper;

import java.io.File;

public class SettingActivity extends BaseActivity<SettingActivityBinding> {
    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onContactClick(View v) {
        YinsiActivity.start(this, getString(R.string.app_name), "示例工作室", "QQ：12345678");
    }

    /**
     * When disabled, the account views become INVISIBLE rather than GONE, so they keep their
     * layout space. A logged-in user's nickname is read from Paper under USER_NICKNAME with an
     * empty default; an empty or missing value falls back to a generic logged-in label.
     */
    private void init() {
        if (KeyManager.getInstance().isUserCenterEnabled()) {
            binding.loginView.setVisibility(View.VISIBLE);
            binding.nicknameText.setVisibility(View.VISIBLE);
            binding.vipIcon.setVisibility(View.VISIBLE);
            binding.vipText.setVisibility(View.VISIBLE);
            binding.vipButton.setVisibility(View.VISIBLE);
            if (UserManager.getInstance().isLogin()) {
                String userName = Paper.book().read("USER_NICKNAME", "");
                if (TextUtils.isEmpty(userName)) {
                    userName = "已登录";
                }
                binding.nicknameText.setText(userName);
                if (UserManager.getInstance().isVip()) {
                    binding.vipIcon.setImageResource(R.mipmap.user_vip_checked);
                    binding.vipText.setText("VIP会员");
                } else {
                    binding.vipIcon.setImageResource(R.mipmap.user_vip_normal);
                    binding.vipText.setText("未开通会员");
                }
            } else {
                binding.nicknameText.setText("登录/注册");
                binding.vipIcon.setImageResource(R.mipmap.user_vip_normal);
                binding.vipText.setText("未开通会员");
            }
        } else {
            binding.loginView.setVisibility(View.INVISIBLE);
            binding.nicknameText.setVisibility(View.INVISIBLE);
            binding.vipIcon.setVisibility(View.INVISIBLE);
            binding.vipText.setVisibility(View.INVISIBLE);
            binding.vipButton.setVisibility(View.INVISIBLE);
        }
    }

    private void onAboutClick(View v) {
        AboutActivity.start(this, getString(R.string.app_name), "2.9.7", "示例工作室", R.mipmap.launcher, "12345678");
    }

    private void onCopyQqClick(View v) {
        ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText("12345678");
        showToast("你已复制qq :12345678");
    }

    /**
     * listFiles returns null when the cache directory cannot be listed, and then the loop is
     * skipped. Otherwise each top-level entry goes to FileUtil.deleteFile. The success toast shows
     * either way, and the size label is then recomputed from the directory.
     */
    private void onClearCacheClick(View v) {
        File[] files = this.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                FileUtil.deleteFile(file);
            }
        }
        showToast("清理成功");
        binding.cacheSizeText.setText(FileUtil.getCacheSize(this.getCacheDir()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.privacyButton.setOnClickListener(this::onContactClick);
        binding.aboutButton.setOnClickListener(this::onAboutClick);
        binding.copyQqButton.setOnClickListener(this::onCopyQqClick);
        binding.clearCacheButton.setOnClickListener(this::onClearCacheClick);
        // Computed once here; after that only onClearCacheClick refreshes it, not onResume.
        binding.cacheSizeText.setText(FileUtil.getCacheSize(this.getCacheDir()));
        binding.loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.getInstance().openLogin(SettingActivity.this);
            }
        });
        binding.vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.getInstance().openVip(SettingActivity.this);
            }
        });
    }

    @Override
    public void onResume() {
        // This first run of init comes right after onCreate, which is why onCreate does not fill
        // in the account area itself.
        super.onResume();
        init();
    }

}

/*
 * Home screen that sends the user to the play, tuning, metronome and course screens, and to
 * settings. On creation it starts loading the shared sound pool on a background thread, so
 * PlayActivity can later check whether the samples are ready. It releases that pool when
 * destroyed. Every feature button except settings first calls AdManager.showUnlockAd with the same
 * arguments and opens its screen only from onUnlocked. Back presses need two taps to exit, and
 * each resume asks AdManager for an interstitial.
 */
package com.symerel.appdemo.activity.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.feige.adlib.AdManager;
import com.lxj.xpopup.XPopup;
import com.symerel.appdemo.constant.SoundPoolHelper;
import com.symerel.appdemo.constant.TiaoyinActivity;
import com.symerel.appdemo.databinding.MainActivityBinding;
import com.symerel.appdemo.widget.DoubleTipsDialogView;
import com.symerel.utillib.activity.BaseActivity;
import com.symerel.utillib.util.PermissionUtil;

public class MainActivity extends BaseActivity<MainActivityBinding> {
    /**
     * Time in milliseconds of the last back press that only showed the hint. It starts at 0, so
     * the first press always shows the hint.
     */
    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the hint exits. A later press shows the hint again and
        // restarts the window: after a hint at t, a press at t+1500 ms exits, but a press at
        // t+2500 ms only shows the hint.
        if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
            showToast("再次点击退出");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading runs off the main thread so onCreate is not blocked. The empty onFinish means
        // this screen never waits for it; PlayActivity checks readiness itself through
        // SoundPoolHelper.checkLoaded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SoundPoolHelper.load(MainActivity.this, new SoundPoolHelper.OnLoadListener() {
                    @Override
                    public void onFinish() {

                    }
                });
            }
        }).start();
        binding.settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
        binding.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PlayActivity is started only from onUnlocked; the shown and closed callbacks do
                // nothing here.
                AdManager.getInstance().showUnlockAd(MainActivity.this, "AD_SLOT_ID_PLACEHOLDER", "lock1", false, true, new AdManager.OnAdListener() {
                    @Override
                    public void onUnlocked() {
                        startActivity(new Intent(MainActivity.this, PlayActivity.class));
                    }

                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onAdClosed() {

                    }
                });

            }
        });
        binding.tuneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().showUnlockAd(MainActivity.this, "AD_SLOT_ID_PLACEHOLDER", "lock1", false, true, new AdManager.OnAdListener() {
                    @Override
                    public void onUnlocked() {
                        // When neither the microphone nor the storage-management permission is
                        // granted, a confirmation dialog comes first and the request starts only
                        // from its submit button. Otherwise the request starts at once. In both
                        // paths only RECORD_AUDIO is requested, and TiaoyinActivity opens only
                        // from the callback passed to PermissionUtil.request.
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.MANAGE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            DoubleTipsDialogView dialogView = new DoubleTipsDialogView(MainActivity.this, "该功能将需要授权麦克风权限，是为录取音频进行调音，确定授权使用？");
                            dialogView.setOnClickSubmitListener(new DoubleTipsDialogView.OnClickSubmitListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onSubmit() {
                                    PermissionUtil.request(MainActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, "此功能需要麦克风权限", () -> {
                                        startActivity(new Intent(MainActivity.this, TiaoyinActivity.class));
                                    });
                                }
                            });
                            new XPopup.Builder(MainActivity.this).asCustom(dialogView);
                            dialogView.show();
                        } else {
                            PermissionUtil.request(MainActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, "此功能需要麦克风权限", () -> {
                                startActivity(new Intent(MainActivity.this, TiaoyinActivity.class));
                            });
                        }
                    }

                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onAdClosed() {

                    }
                });

            }
        });
        binding.metronomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().showUnlockAd(MainActivity.this, "AD_SLOT_ID_PLACEHOLDER", "lock1", false, true, new AdManager.OnAdListener() {
                    @Override
                    public void onUnlocked() {
                        startActivity(new Intent(MainActivity.this, JiepaiActivity.class));
                    }

                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onAdClosed() {

                    }
                });

            }
        });
        binding.courseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().showUnlockAd(MainActivity.this, "AD_SLOT_ID_PLACEHOLDER", "lock1", false, true, new AdManager.OnAdListener() {
                    @Override
                    public void onUnlocked() {
                        KechengActivity.start(MainActivity.this, 1);
                    }

                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onAdClosed() {

                    }
                });

            }
        });
    }

    @Override
    protected void onDestroy() {
        // SoundPoolHelper.soundPool is a static pool that PlayActivity also plays key sounds
        // through. It is released here, not in PlayActivity, whose onDestroy only calls super.
        SoundPoolHelper.soundPool.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the screens opened above, so an
        // interstitial is requested each time.
        AdManager.getInstance().showInterstitialAd(this, "INTERSTITIAL_AD_SLOT_ID_PLACEHOLDER", 60);
    }

}

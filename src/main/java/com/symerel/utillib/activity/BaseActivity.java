/*
 * Base for screens that use a generated view binding: onCreate creates the binding from the
 * subclass's type argument and shows its root, so subclasses may use binding right after
 * super.onCreate. It also offers a short toast, one non-cancelable loading dialog, and forwards
 * permission results to PermissionUtil.
 */
package com.symerel.utillib.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.symerel.utillib.util.PermissionUtil;

import java.lang.reflect.ParameterizedType;

public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity {
    protected T binding;
    private AlertDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The runtime class must extend BaseActivity directly with a concrete binding type;
        // otherwise the superclass is not a ParameterizedType, or its argument not a Class, and
        // the cast throws.
        Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // Calls the static inflate(LayoutInflater) that each generated binding has; an
            // exception thrown inside it arrives as InvocationTargetException and is rethrown
            // wrapped.
            binding = (T) type.getMethod("inflate", LayoutInflater.class).invoke(null, getLayoutInflater());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        setContentView(binding.getRoot());
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String text) {
        loading = new AlertDialog.Builder(this).setMessage(text).setCancelable(false).show();
    }

    public void hideLoading() {
        if (loading != null) loading.dismiss();
        // Calling it again with nothing shown does nothing.
        loading = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}

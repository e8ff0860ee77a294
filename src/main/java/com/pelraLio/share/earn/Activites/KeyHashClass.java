/*
 * Computes the Base64-encoded SHA-1 hash of each certificate the app is signed with, and logs and
 * toasts each one over the referral layout. Both lookup exceptions are caught and ignored, so on
 * failure the screen just shows the layout.
 */
package com.pelraLio.share.earn.Activites;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.pelraLio.share.earn.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KeyHashClass extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_earn);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" selects SHA-1 in the standard Java providers. A new digest per signature
                // keeps each hash separate.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // The DEFAULT flag inserts line breaks, so each string ends with a newline.
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("KeyHash:", keyHash);
                Toast.makeText(KeyHashClass.this, keyHash, Toast.LENGTH_LONG).show();
            }
        } catch (PackageManager.NameNotFoundException ignored)
        {

        } catch (NoSuchAlgorithmException ignored) {

        }
    }
}

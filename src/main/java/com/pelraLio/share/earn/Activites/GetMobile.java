/*
 * Collects a mobile number twice plus an optional referral code, checks the two entries, and posts
 * them to the server for the account id passed in the starting intent. One text watcher, shared by
 * both number fields, enables the Continue button only while the entries form a valid, matching
 * number. A focus listener on the confirmation field shows toasts that explain what is wrong. On
 * success the returned API key and id are saved to the "api_key" preferences, which other screens
 * read, and MainActivity opens in place of this screen.
 */
package com.pelraLio.share.earn.Activites;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pelraLio.share.earn.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetMobile extends AppCompatActivity {

    ProgressDialog myDialog;
    EditText et_mnumber, et_confirmNum, et_referalcode;
    Button buttonContinue;
    private static final String REGISTER_URL = "https://203.0.113.10/pelralio/api/";
    /**
     * Account id read from the "id" int extra and sent as a string in the verification request.
     */
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number);
        // getExtras() must return non-null, so this screen has to be started with an intent
        // carrying the "id" extra.
        id=getIntent().getExtras().getInt("id");
        et_mnumber=(EditText) findViewById(R.id.mobileNumber);
        et_confirmNum=(EditText) findViewById(R.id.confirmNumber);
        et_referalcode=(EditText) findViewById(R.id.et_referal);
        buttonContinue =(Button) findViewById(R.id.btn_continue);
        // Stays disabled until the watcher below sees a valid matching pair.
        buttonContinue.setEnabled(false);
        et_mnumber.requestFocus();
        TextWatcher numberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields are read afresh because the same watcher is attached to both, and s
                // is only the field that changed.
                String firstNum=et_mnumber.getText().toString();
                String confirmNum=et_confirmNum.getText().toString();
                if(firstNum.length()==10){
                    if(firstNum.equals(confirmNum)){
                        // Example: "9876543210" in both fields enables the button, while
                        // "6876543210" or a nine-digit entry keeps it disabled.
                        if(firstNum.startsWith("9") || firstNum.startsWith("8") || firstNum.startsWith("7"))
                            buttonContinue.setEnabled(true);
                        else
                            buttonContinue.setEnabled(false);

                    }
                    else
                        buttonContinue.setEnabled(false);

                }
                else
                    buttonContinue.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_mnumber.addTextChangedListener(numberWatcher);
        et_confirmNum.addTextChangedListener(numberWatcher);

        et_confirmNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String firstNum=et_mnumber.getText().toString();
                String confirmNum=et_confirmNum.getText().toString();
                // The checks run in the order match, length, leading digit, and only the first
                // failing check shows its toast.
                if(firstNum.equals(confirmNum)){
                    if(firstNum.length()==10){
                        if(firstNum.startsWith("9") || firstNum.startsWith("8") || firstNum.startsWith("7"))
                            buttonContinue.setEnabled(true);
                        else
                        {
                            buttonContinue.setEnabled(false);
                            Toast.makeText(GetMobile.this,"Oops!!! Enter valid Indian mobile number ",Toast.LENGTH_LONG).show();
                        }

                    }
                    else
                    {
                        Toast.makeText(GetMobile.this,"Oops!!! Enter valid mobile number ",Toast.LENGTH_LONG).show();
                        buttonContinue.setEnabled(false);
                    }

                }
                else
                    Toast.makeText(GetMobile.this,"Oops!!!mobile number doesn't match",Toast.LENGTH_LONG).show();
            }
        });
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData();
            }
        });

    }

    private void sendData() {
        // Values are captured when Continue is pressed. getParams reads these finals later, when
        // Volley builds the request body.
        final String firstNum=et_mnumber.getText().toString();
        final String Referid = et_referalcode.getText().toString();
        // Dismissed on each failure path below.
        myDialog = new ProgressDialog(this);
        StringRequest postRequest = new StringRequest(Request.Method.POST, getSharedPreferences("api_key", Context.MODE_PRIVATE).getString("api_url", REGISTER_URL),
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int iserror = jsonObj.getInt("error");
                            if (iserror == 0) {
                                JSONObject result = jsonObj.getJSONObject("result");
                                String api_key = result.getString("api_key");
                                String id = result.getString("id");
                                SharedPreferences sharedPreferences = getSharedPreferences("api_key", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("api_key", api_key);
                                editor.putString("id", id);
                                // commit writes synchronously, so the key and id are stored before
                                // MainActivity starts and reads them.
                                editor.commit();
                                Intent intent = new Intent(GetMobile.this, MainActivity.class);
                                startActivity(intent);
                                // Finishing removes this screen from the back stack, so Back from
                                // MainActivity does not return here.
                                finish();
                            } else {
                                myDialog.dismiss();
                                new AlertDialog.Builder(GetMobile.this)
                                        .setTitle("Oops...!!!")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        })
                                        .show();
                            }
                        }catch (Exception e){
                            myDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        myDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                params.put("type", "verify_mobile");
                params.put("id", String.valueOf(id));
                params.put("mobile", firstNum);
                // The referral code is sent as typed, and is empty if the field was left blank.
                params.put("referd_id", Referid);

                return params;
            }
        };
        // 500000 ms initial timeout, one retry, default backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(postRequest);
    }
}

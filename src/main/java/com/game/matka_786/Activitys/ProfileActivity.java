/*
 * Shows the stored name, email and mobile number in editable fields and sends changes to the
 * server. Int_layout finds the views and then calls Int_Varibel, which fills them from shared
 * preferences and wires Update and back navigation. Update checks the fields in order, and
 * Update_Profile sends the name, the email and the stored mobile number. When "success" is "1",
 * the new name and email are written back to preferences.
 */
package com.game.matka_786.Activitys;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.game.matka_786.R;
import com.game.matka_786.Utils.APIClient;
import com.game.matka_786.Utils.Constent;
import com.game.matka_786.Utils.RecyclerInterface;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener{
    TextInputEditText Name,Mobile,Email;
    Toolbar toolbar;
    RecyclerInterface recyclerInterface;
    SharedPreferences prefs;
    Button Update;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Int_layout();
    }

    private void Int_layout() {
        Name = findViewById(R.id.Name);
        Mobile = findViewById(R.id.Mobile);
        Email = findViewById(R.id.Email);
        toolbar = findViewById(R.id.toolbar);
        Update = findViewById(R.id.Update);
        Int_Varibel();
    }

    private void Int_Varibel() {
        recyclerInterface = APIClient.getClient().create(RecyclerInterface.class);
        prefs = getSharedPreferences(Constent.prefs, MODE_PRIVATE);
        // Fields start from the values saved in preferences; a missing key leaves the field empty.
        Name.setText(prefs.getString("name",null));
        Email.setText(prefs.getString("email",null));
        Mobile.setText(prefs.getString("mobile",null));
        Update.setOnClickListener(this);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onClick(View view) {
// Checks stop at the first problem: name, then mobile, then email must be non-empty, and mobile
// must be exactly 10 characters, so a 9-character entry gets "Enter Valid Number". The typed
// number is only validated; the request uses the number from preferences.
if (view.getId() == R.id.Update){
    String name = Name.getText().toString();
    String mobile = Mobile.getText().toString();
    String email = Email.getText().toString();
    if (name.isEmpty()){
        Name.setError("Enter name");
    } else if (mobile.isEmpty()) {
        Mobile.setError("Enter Mobile Number");
    } else if (email.isEmpty()) {
        Email.setError("Enter Email");
    }else if (mobile.length() == 10){
Update_Profile(name,email);
    }else{
        Mobile.setError("Enter Valid Number");
    }

}
        }

    private void Update_Profile(String name, String email) {
        ProgressDialog progressDialog = new ProgressDialog(ProfileActivity.this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();
       // The mobile argument comes from preferences, not from the Mobile field.
       Call<Object> call = recyclerInterface.Profile_Update_Api(
               name ,
               prefs.getString("mobile",null),
               email
       );
call.enqueue(new Callback() {
    @Override
    public void onResponse(Call call, Response response) {
        Log.e("TAG","response 33: " +new Gson().toJson(response.body()));
        progressDialog.dismiss();
        try {
            String data =new Gson().toJson(response.body());
            JSONObject js =new JSONObject(data);
            // This reply reports its result under "success", and its error text under "msg".
            String status = js.getString("success");
            if (status.equalsIgnoreCase("1")){
                SharedPreferences.Editor editor = getSharedPreferences(Constent.prefs, MODE_PRIVATE).edit();
                // Stores the name and email that were sent, even if the user edited the fields meanwhile.
                editor.putString("name", name).apply();
                editor.putString("email", email).apply();
                Toast.makeText(ProfileActivity.this,"Profile updated successfully",Toast.LENGTH_SHORT).show();
            } else {
                // A reply without "msg" throws here and falls through to the failure toast.
                Toast.makeText(getApplicationContext(),js.getString("msg"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Parsing errors show "Profile update failed", while network failures only close the
            // dialog.
            Toast.makeText(ProfileActivity.this,"Profile update failed",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Log.e("TAG", "onFailure: "+t.toString());
        progressDialog.dismiss();
    }
});
    }

}

/*
 * Lets the user build a list of pending bids for one game and digit type, then submit them
 * together as one play. onCreate reads the game's details from the launching Intent, fills the
 * spinner with either the single-number or the jodi number set depending on digit, and calls
 * getGalidisawer to load the bids already pending on the server. Each Proceed tap sends one bid
 * through apiCall, whose reply rebuilds the list and the running total. Play sends that total
 * through placeBidAPI, and the nested adapter's delete button removes one bid. All of these share
 * pleceBidNewModalTop, total and the Play button's enabled state.
 */
package com.game.matka_786.Activitys;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.game.matka_786.Modal.PleceBidNewModal;
import com.game.matka_786.R;
import com.game.matka_786.Utils.APIClient;
import com.game.matka_786.Utils.Constent;
import com.game.matka_786.Utils.RecyclerInterface;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PleceBidNewActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Rows shown in the list. The adapter is built over this same list object, so the delete
     * handler can remove from it here and then notify the adapter.
     */
    private ArrayList<PleceBidNewModal> pleceBidNewModalTop;
    private Toolbar toolbar;
    public TextView toolbarTitle;
    /**
     * digit chooses the spinner's number set and is sent with every request. name, closeTime and
     * gameId come from the Intent and are copied into each bid row.
     */
    public String digit,name,closeTime,gameId;
    private ArrayAdapter<CharSequence> adapter;
    /**
     * Last value picked in the spinner, sent as the bid number by apiCall; it stays null until
     * onItemSelected first runs.
     */
    private String spinnerText;
    private EditText amount;
    private RecyclerView recyclerView;
    private GalidisawerPlaceBidAdapter galidisawerPlaceBidAdapter;
    private TextView totalAmount;
    /**
     * Running total kept as the server's string. placeBidAPI sends it and the delete handler
     * subtracts from it, so it is null until a list reply has been parsed.
     */
    private String total;
    private Button playButton;

    private RecyclerInterface recyclerInterface;

    /**
     * Same preferences file that is opened again inline in each request; placeBidAPI writes the
     * wallet balance through this reference.
     */
    SharedPreferences preferences;

    private Spinner spinner;




    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lift_digit);
        Intent intent = getIntent();
        digit = intent.getStringExtra("digit");
        name = intent.getStringExtra("name");
        closeTime = intent.getStringExtra("closeTime");
        gameId = intent.getStringExtra("gameId");
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(digit);
        totalAmount = findViewById(R.id.totalAmount);
        amount = findViewById(R.id.amount);
        playButton = findViewById(R.id.playButton);
        recyclerView = findViewById(R.id.recyclerview);
        // Retrofit service used by the three activity-level requests; the adapter creates its own
        // instance for deletes.
        recyclerInterface = APIClient.getClient().create(RecyclerInterface.class);
        preferences = getSharedPreferences(Constent.prefs,MODE_PRIVATE);
        spinner = findViewById(R.id.Digit);
        pleceBidNewModalTop = new ArrayList<>();
        // "left_digit" and "right_digit" both load R.array.numbers; any other digit value loads
        // R.array.numbers_jodi.
        if(digit.equalsIgnoreCase("left_digit")){

            adapter = ArrayAdapter.createFromResource(this,R.array.numbers, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // With this activity as listener, spinnerText follows the selection; Android also
            // reports the initial position once the spinner is laid out, so spinnerText holds the
            // first entry without a tap.
            spinner.setOnItemSelectedListener(this);
        }else if(digit.equalsIgnoreCase("right_digit")){

            adapter = ArrayAdapter.createFromResource(this,R.array.numbers, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(this);
        }else {

            adapter = ArrayAdapter.createFromResource(this,R.array.numbers_jodi, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(this);
        }

        findViewById(R.id.proceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field shows "Enter Point"; otherwise the value must be at least 10
                // before a bid is sent, so "5" is refused and "10" passes.
                if(amount.getText().length() !=0){
                    if(Double.parseDouble(amount.getText().toString()) >= 10) {
                        apiCall();
                    }else {
                        Toast.makeText(PleceBidNewActivity.this,"Minimum bet 10 rupees",Toast.LENGTH_SHORT).show();
                    }
                }else {

                    Toast.makeText(PleceBidNewActivity.this,"Enter Point",Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.playButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play is usable only while the list has entries: the list replies enable it, and
                // a successful play or deleting the last bid disables it.
                placeBidAPI();
            }
        });

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    // Loads the bids already pending for this mobile number, game and digit when the screen opens.
    getGalidisawer();

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Keeps the chosen item's text for the next apiCall.
        spinnerText = adapterView.getItemAtPosition(i).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Sends one bid made of the spinner value and the entered amount, then treats the reply as the
     * full pending list: it clears the shared list, rebuilds it from "result", takes "total" from
     * the reply and resets the amount field and spinner.
     */
    public void apiCall(){
        ProgressDialog progressDialog = new ProgressDialog(PleceBidNewActivity.this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();
        Call<Object> call = recyclerInterface.addGalidisawer(
                getSharedPreferences(Constent.prefs,MODE_PRIVATE).getString("mobile",null),
                spinnerText,
                amount.getText().toString(),
                digit,gameId,
                getSharedPreferences(Constent.prefs,MODE_PRIVATE).getString("mobile",null),closeTime
        );

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Gson turns the untyped body back into JSON text so org.json can read it as a
                // JSONObject.
                Log.e("TAG","response " +new Gson().toJson(response.body()));
                progressDialog.dismiss();
                // Cleared before parsing, so the rebuilt list replaces the rows from
                // getGalidisawer or earlier bids instead of adding to them.
                pleceBidNewModalTop.clear();
                try {
                    String data = new Gson().toJson(response.body());
                    JSONObject object = new JSONObject(data);
                    JSONArray jsonArray = object.getJSONArray("result");

                    // An empty "result" array disables Play even when a total is present.
                    if(jsonArray.length() > 0){
                        playButton.setEnabled(true);
                    }else {
                        playButton.setEnabled(false);
                    }
                    // getString throws if "total" is absent, which skips the rest of this block,
                    // including the list rebuild.
                    total = object.getString("total");
                    totalAmount.setText(total);
                    amount.getText().clear();
                    // Moves the spinner back to its first entry for the next bid.
                    spinner.setSelection(0);
                    for(int i =0; i<jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        PleceBidNewModal pleceBidNewModal = new PleceBidNewModal();
                        pleceBidNewModal.setBidNumber(jsonObject.getString("bid_number"));
                        pleceBidNewModal.setBidAmount(jsonObject.getString("bid_amount"));
                        // Here the type label is read from the key "openclo", while getGalidisawer
                        // reads "game_type" for the same field.
                        pleceBidNewModal.setGameType(jsonObject.getString("openclo"));
                        pleceBidNewModal.setId(jsonObject.getString("id"));
                        pleceBidNewModal.setDigit(digit);
                        pleceBidNewModal.setName(name);
                        pleceBidNewModal.setGameID(gameId);
                        pleceBidNewModal.setCloseTime(closeTime);
                        pleceBidNewModal.setOpenTime(closeTime);
                        pleceBidNewModalTop.add(pleceBidNewModal);
                    }

                    // A new adapter over the same list is attached on each reply, with one column
                    // so rows stack vertically.
                    galidisawerPlaceBidAdapter = new GalidisawerPlaceBidAdapter(PleceBidNewActivity.this,pleceBidNewModalTop);
                    recyclerView.setLayoutManager(new GridLayoutManager(PleceBidNewActivity.this, 1));
                    recyclerView.setAdapter(galidisawerPlaceBidAdapter);
                    galidisawerPlaceBidAdapter.notifyDataSetChanged();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("TAG", "onFailure: "+t);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Loads the pending list once when the screen opens. Unlike apiCall it does not clear the list
     * first, so rows are added to whatever is already in it.
     */
    public void getGalidisawer(){
        ProgressDialog progressDialog = new ProgressDialog(PleceBidNewActivity.this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();
        Call<Object> call = recyclerInterface.getGalidisawerBet(
                getSharedPreferences(Constent.prefs,MODE_PRIVATE).getString("mobile",null),gameId,digit
        );

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Uses the same reply shape as apiCall: a "result" array of bids plus a "total"
                // string.
                Log.e("TAG","response 00" +new Gson().toJson(response.body()));
                progressDialog.dismiss();

                try {
                    String data = new Gson().toJson(response.body());
                    JSONObject object = new JSONObject(data);
                    JSONArray jsonArray = object.getJSONArray("result");

                    if(jsonArray.length() > 0){
                        playButton.setEnabled(true);
                    }else {
                        playButton.setEnabled(false);
                    }

                    // Kept as a string and later parsed as a float by the delete handler.
                    total = object.getString("total");
                    totalAmount.setText(total);
                    for(int i =0; i<jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        PleceBidNewModal pleceBidNewModal = new PleceBidNewModal();
                        pleceBidNewModal.setBidNumber(jsonObject.getString("bid_number"));
                        pleceBidNewModal.setBidAmount(jsonObject.getString("bid_amount"));
                        pleceBidNewModal.setGameType(jsonObject.getString("game_type"));
                        pleceBidNewModal.setId(jsonObject.getString("id"));
                        pleceBidNewModal.setDigit(digit);
                        pleceBidNewModal.setName(name);
                        pleceBidNewModal.setGameID(gameId);
                        pleceBidNewModal.setCloseTime(closeTime);
                        pleceBidNewModal.setOpenTime(closeTime);
                        pleceBidNewModalTop.add(pleceBidNewModal);
                    }

                    // The rows are shown by attaching a fresh adapter to the shared list.
                    galidisawerPlaceBidAdapter = new GalidisawerPlaceBidAdapter(PleceBidNewActivity.this,pleceBidNewModalTop);
                    recyclerView.setLayoutManager(new GridLayoutManager(PleceBidNewActivity.this, 1));
                    recyclerView.setAdapter(galidisawerPlaceBidAdapter);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("TAG", "onFailure: "+t);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Submits the whole pending set as one play, sending the stored total and the game name. A
     * "status" of "1" means the play was accepted and the reply carries the new wallet balance;
     * any other status shows "Insufficient Fund".
     */
    public void placeBidAPI(){
        ProgressDialog progressDialog = new ProgressDialog(PleceBidNewActivity.this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();
        Call<Object> call = recyclerInterface.galidisawerPlaceBid(
                getSharedPreferences(Constent.prefs,MODE_PRIVATE).getString("mobile",null),gameId,digit,getSharedPreferences(Constent.prefs,MODE_PRIVATE).getString("mobile",null),name,total
        );

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.e("TAG","response bid" +new Gson().toJson(response.body()));
                progressDialog.dismiss();
                // The editor is created before parsing but is only written on success.
                SharedPreferences.Editor editor =preferences.edit();

                try {
                    String data =new Gson().toJson(response.body());
                    JSONObject jsonObject = new JSONObject(data);
                    String  status =  jsonObject.getString("status");
                    // The value is discarded, but a reply without "message" throws here and lands
                    // in the catch block, so nothing on screen changes.
                    jsonObject.getString("message");
                    if(status.equalsIgnoreCase("1")){

                        // Stores the returned balance under "wallet" in the app's preferences.
                        editor.putString("wallet",jsonObject.getString("wallet")).apply();
                        // After a successful play the pending list is emptied, Play disabled and the
                        // label reset, so the same total cannot be placed twice.
                        pleceBidNewModalTop.clear();
                        playButton.setEnabled(false);
                        galidisawerPlaceBidAdapter = new GalidisawerPlaceBidAdapter(PleceBidNewActivity.this,pleceBidNewModalTop);
                        recyclerView.setLayoutManager(new GridLayoutManager(PleceBidNewActivity.this, 1));
                        recyclerView.setAdapter(galidisawerPlaceBidAdapter);
                        totalAmount.setText("0.0");
                    }else {
                        // The toast text is fixed; the server's message is not shown.
                        Toast.makeText(PleceBidNewActivity.this,"Insufficient Fund",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("TAG", "onFailure: "+t);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Inner, non-static class, so its delete handler can reach the activity's list, total, views
     * and galidisawerPlaceBidAdapter field directly.
     */
    public class GalidisawerPlaceBidAdapter extends RecyclerView.Adapter<GalidisawerPlaceBidAdapter.ViewHolder>{
        Context context;
        ArrayList<PleceBidNewModal> placeBidNewModals;
        private final RecyclerInterface recyclerInterface;

        public GalidisawerPlaceBidAdapter(Context context, ArrayList<PleceBidNewModal> placeBidNewModals) {
            this.context = context;
            this.placeBidNewModals = placeBidNewModals;
            recyclerInterface = APIClient.getClient().create(RecyclerInterface.class);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is inflated from layout_place_bid without being attached, as RecyclerView
            // requires.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_place_bid,parent,false);
            return new ViewHolder(view);
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onBindViewHolder(@NonNull GalidisawerPlaceBidAdapter.ViewHolder holder, int position) {

            // The delete listener captures modal, so each row's button acts on the bid it was last
            // bound to.
            PleceBidNewModal modal = placeBidNewModals.get(position);

            holder.digit.setText(modal.getBidNumber());
            holder.point.setText(modal.getBidAmount());
            holder.game.setText(modal.getGameType());


            // A new listener is set on every bind, replacing the one from the row's previous bid.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("Loading....");
                    progressDialog.show();
                    Call<Object> call = recyclerInterface.deleteGalidisawer(
                            modal.getId(),modal.getGameID(),modal.getCloseTime(),modal.getName(),modal.getGameType(),modal.getCloseTime(),
                            context.getSharedPreferences(Constent.prefs,MODE_PRIVATE).getString("mobile",null)
                    );

                    // UI changes happen in this callback only after the server answers; there is
                    // no local change beforehand.
                    call.enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            Log.e("TAG","response 01" +new Gson().toJson(response.body()));
                            progressDialog.dismiss();
                            try {
                                String data = new Gson().toJson(response.body());
                                JSONObject jsonObject = new JSONObject(data);
                                String status = jsonObject.getString("status");
                                jsonObject.getString("message");

                                // On "1" the bid leaves the shared list and the total is lowered;
                                // any other status is only logged.
                                if(status.equalsIgnoreCase("1")){

                                    // Removes this row's object from the shared list, which is the
                                    // same list the adapter reads, before the redraw.
                                    pleceBidNewModalTop.remove(modal);
                                    galidisawerPlaceBidAdapter.notifyDataSetChanged();
                                    // New total is the old total minus the deleted bid, formatted
                                    // to two decimals with a point whatever the locale, e.g. "150" - "50"
                                    // gives "100.00".
                                    totalAmount.setText(String.format(Locale.US, "%.2f", Float.parseFloat(total) - Float.parseFloat(modal.getBidAmount())));
                                            // total is read back from the label, so the next
                                            // delete or play uses the two-decimal value.
                                            total = totalAmount.getText().toString();
                                    amount.getText().clear();
                                    spinner.setSelection(0);

                                    // Deleting the last bid disables Play.
                                    if(pleceBidNewModalTop.size() == 0){
                                      playButton.setEnabled(false);
                                    }

                                }else {
                                    Log.i("121","else");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            Log.e("TAG", "onFailure: "+t);
                            progressDialog.dismiss();
                        }
                    });
                }
            });


        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so removals made through pleceBidNewModalTop show up here.
            return placeBidNewModals.size();
        }

        /**
         * Holds the row's number, amount, type label and delete icon from layout_place_bid.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            public TextView digit;
            public TextView point;
            public TextView game;
            private final ImageView delete;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                digit = itemView.findViewById(R.id.digit);
                point = itemView.findViewById(R.id.point);
                game = itemView.findViewById(R.id.game);
                delete = itemView.findViewById(R.id.delete);

            }
        }
    }
}

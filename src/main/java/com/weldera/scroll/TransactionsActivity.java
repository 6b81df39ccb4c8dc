/*
 * Lists the memo text of every entry under the signed-in user's transactions node, such as the
 * claim and referral memos that RewardDetailsPage writes. fetchList shows progress and registers a
 * listener through BaseActivity.listen. Each delivered snapshot goes to parseTransactions, which
 * hides progress and either shows the empty-state message or builds the list. The close button
 * simply finishes the activity.
 */
package com.weldera.scroll;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Map;

public class TransactionsActivity extends BaseActivity {

    @BindView(R.id.close_btn) ImageView closeBtn;
    @BindView(R.id.toolbar) RelativeLayout toolbar;
    @BindView(R.id.list) ListView list;
    @BindView(R.id.message) TextView message;
    private ArrayAdapter<String> arrayAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions);
        ButterKnife.bind(this);
        // Starts empty so the list has an adapter before any data arrives; readTrans later
        // replaces it rather than filling it.
        arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(arrayAdapter);
        fetchList();
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void fetchList() {
        showProgressWithMessage(true, "Fetching transactions...");
        listen(References.getMyNodeRef(this).child("transactions"), new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                parseTransactions(dataSnapshot);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On failure the list keeps whatever it showed before, which is empty on first
                // load.
                showProgressWithMessage(false,"");
                toast("Failed to fetch transactions");
            }
        });
    }

    private void parseTransactions(DataSnapshot dataSnapshot) {
        showProgressWithMessage(false,"");
        if(dataSnapshot.exists()){
            // The empty-state message shows only when the transactions node is missing altogether.
            message.setVisibility(View.GONE);
            Map<String, Object> trans =(Map<String, Object>)dataSnapshot.getValue();
            readTrans(trans);
        }else{
            message.setVisibility(View.VISIBLE);
        }

    }

    private void readTrans(Map<String, Object> trans) {
        ArrayList<String> memos = new ArrayList<>();
        for(Map.Entry<String, Object> tran: trans.entrySet()){
            // Each child is read as a map holding a memo; a child without one adds null to the
            // list.
            Map<String, String> map = (Map<String, String>)tran.getValue();
            String text =map.get("memo");
            memos.add(text);
        }
        // A new adapter is built on every snapshot, so the list shows exactly the memos from the
        // latest one.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1,memos);
        list.setAdapter(adapter);

    }
}

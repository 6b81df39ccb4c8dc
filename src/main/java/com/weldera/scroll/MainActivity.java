/*
 * Home screen that shows a paged photo search, with an ad row before every photo, and copies
 * several remote database values into local preferences. onCreate binds the views and calls
 * setUpHome, which wires the click handlers, fetches page 1 for the saved query and starts the
 * database listeners. mCurrentQuery, mCurrentPage and mTotalPages hold the paging state.
 * fetchImages and prepareList read and update that state, and the search box, the next-page button
 * and parseTitles each advance or reset it. A user profile must already be stored before this
 * screen starts.
 */
package com.weldera.scroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.weldera.scroll.api.ScrollApiServiceGenerator;
import com.weldera.scroll.utils.HexGen;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {
    @BindView(R.id.home_user_image)
    ImageView homeUserImage;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.toolbar_search_icon)
    ImageView toolbar_search;
    @BindView(R.id.homeRv)
    RecyclerView homeRv;
    @BindView(R.id.nextPage)
    TextView nextPage;
    @BindView(R.id.search_et)
    EditText seachEt;
    @BindView(R.id.search_btn)
    ImageView searchBtn;
    @BindView(R.id.search_container)
    RelativeLayout seachContainer;
    @BindView(R.id.close_btn)
    ImageView closeBtn;


    private HomeListAdapter homeListAdapter;
    private final int PAGE_START = 1;

    /**
     * Overwritten by prepareList from each successful response; until the first one arrives it
     * stays 1.
     */
    private int mTotalPages = 1;
    private int mCurrentPage = PAGE_START;
    /**
     * Query used for the first page and every later page; it comes from preferences, a random
     * title or the search box.
     */
    private String mCurrentQuery;

    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        mAuth = FirebaseAuth.getInstance();

        setUpHome();
    }


    private void setUpHome() {

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // getUserProfile returns null when nothing is stored, and both this line and
        // subscribeToPersonalTopic dereference the result without a check.
        UserProfile userProfile = getPreferenceHelper().getUserProfile();

        ImageHandler.loadCircularImage(this, homeUserImage, userProfile.getPhotoUrl());

        attachListeners();

        // The adapter must exist before fetchImages runs, because the response callback hands its
        // list to this adapter.
        homeListAdapter = new HomeListAdapter(this);

        homeRv.setLayoutManager(new LinearLayoutManager(this));
        homeRv.setAdapter(homeListAdapter);

        mCurrentQuery = getPreferenceHelper().getQuery();
        // Starts with the saved query, which defaults to the one PreferenceHelper supplies.
        // syncImageQuery may then pick a random title and fetch again, and whichever response
        // arrives last fills the list.
        fetchImages(PAGE_START, mCurrentQuery);

        syncImageQuery();

        syncRates();

        syncMyAdClicks();

        subscribeToPersonalTopic();


    }

    /**
     * Keeps the rate preferences in step with the database. Each listener writes on every value it
     * receives, and a cancellation is ignored, so the previously stored value stays.
     */
    private void syncRates() {

        listen(References.getRatesNode().child("min"), new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    // The cast needs the node to hold a string.
                    String min_rate = (String) dataSnapshot.getValue();
                    getPreferenceHelper().saveMinRate(min_rate);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                /*ignore*/
            }
        });

        listen(References.getRatesNode().child("max"), new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    String max_rate = (String)dataSnapshot.getValue();
                    getPreferenceHelper().saveMaxRate(max_rate);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                /*ignore*/
            }
        });

        listen(References.getPersonalRateNode(this), new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // Unlike the casts above, String.valueOf also accepts a numeric value here.
                    // The result goes to the same min-rate key, so whichever of this listener and
                    // the "min" listener fires last decides the stored value.
                    String clickRate = String.valueOf( dataSnapshot.getValue() );
                    getPreferenceHelper().saveMinRate(clickRate);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                /*ignore*/
            }
        });
    }


    private void attachListeners() {
        homeUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openProfilePage();
            }
        });

        nextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page is advanced before the request finishes. invalidateNextButton therefore
                // compares it with mTotalPages from the last response received; for example, with
                // 3 pages, moving to page 2 keeps the button and moving to page 3 hides it.
                mCurrentPage++;
                fetchImages(mCurrentPage, mCurrentQuery);
                invalidateNextButton();
            }
        });

        toolbar_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSeachMode(true);
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performSearch();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSeachMode(false);
            }
        });

        seachEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed; any other action returns false,
                // so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    performSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Hides the keyboard, then searches the trimmed text starting from page 1. A blank entry
     * closes the search bar without fetching, and mCurrentQuery is updated in both cases.
     */
    private void performSearch(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(seachEt.getWindowToken(), 0);
        String query = seachEt.getText().toString().trim();
        mCurrentQuery = query;
        if (query.length()>0) {
            fetchImages(PAGE_START, query);
            mCurrentPage = PAGE_START;
        }else {
            openSeachMode(false);
        }
    }

    private void openSeachMode( boolean toOpen) {
        if (toOpen){
            seachContainer.setVisibility(View.VISIBLE);
        }else {
            seachContainer.setVisibility(View.GONE);
        }
    }

    private void openProfilePage() {
        Intent profile = new Intent(this, ProfileActivity.class);
        // The shared-element transition animates homeUserImage into whichever view on the profile
        // screen carries the "profile_image" transition name.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation( this,
                homeUserImage, "profile_image");
        startActivity(profile,options.toBundle());
        // Called right after startActivity so that these two animations are used for the switch.
        overridePendingTransition(R.anim.fade_out_enter, R.anim.fade_in_exit);
    }


    private void invalidateNextButton() {
        // A total of 1 hides the button on the first page; the >= also hides it if the page count
        // passes the total.
        if (mCurrentPage>=mTotalPages){
            nextPage.setVisibility(View.GONE);
        }else {
            nextPage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each time the titles value arrives, parseTitles picks one, saves it and restarts from page
     * 1; cancellations are ignored.
     */
    private void syncImageQuery() {

        listen(References.getTitlesNodeRef(),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()){
                            String queries = (String)dataSnapshot.getValue();
                            parseTitles(queries);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

    }

    // titles are stored as one '#'-separated string; pick one at random
    private void parseTitles(String text) {
        // A string without '#' gives one element. For example, "cats#dogs#sea" gives 3 titles and
        // an index from 0 to 2.
        String[] titles = text.split("#");
        int i = new Random().nextInt(titles.length);
        getPreferenceHelper().saveQuery(titles[i]);
        mCurrentQuery = titles[i];
        // The page is reset here because a new title starts a fresh result set; saving the title
        // also makes the next launch begin with it.
        mCurrentPage = PAGE_START;
        fetchImages(PAGE_START, titles[i]);
    }


    /**
     * Shows a progress message, then sends the request asynchronously. Both outcomes clear the
     * progress. Only a successful response reaches prepareList; an HTTP error and a network
     * failure show the same toast and leave the list untouched.
     */
    private void fetchImages(int page, String query) {

        showProgressWithMessage(true, "Searching...");

        ScrollApiServiceGenerator.getService()
                .searchPhoto(page, query)
                .enqueue(new Callback<PhotoSearchResponse>() {
                    @Override
                    public void onResponse(Call<PhotoSearchResponse> call, Response<PhotoSearchResponse> response) {

                        showProgressWithMessage(false, "");
                        if (response.isSuccessful()) {
                            prepareList(response.body());
                        } else {
                            toast("Failed to load image");
                        }
                    }

                    @Override
                    public void onFailure(Call<PhotoSearchResponse> call, Throwable t) {
                        showProgressWithMessage(false, "");
                        toast("Failed to load image");
                    }
                });

    }



    // alternates ad items and image items
    private void prepareList(PhotoSearchResponse response) {

        // The total is stored first so that invalidateNextButton can use it for the next page
        // step.
        mTotalPages = response.getTotal_page();
        ArrayList<ItemModel> itemModels = new ArrayList<>();
        int j = 0;
        // The loop runs twice per result: an even i adds an ad row and an odd i adds the photo at
        // index j. For example, 3 results give 6 rows (ad, photo0, ad, photo1, ad, photo2), and no
        // results give an empty list.
        for (int i = 0; i < response.results.size()*2; i++) {

            if (i%2==0){
                ItemModel itemModel = new ItemModel();
                itemModel.setItemType(ItemType.TYPE_AD);
                itemModels.add(itemModel);
            }else{
                PhotoSearchResponse.Results results = response.getResults().get(j);
                ItemModel itemModel = new ItemModel();
                itemModel.setItemType(ItemType.TYPE_IMAGE);
                // The reward flag is drawn again for each photo on every fetch, so it does not
                // persist across pages.
                itemModel.setHasReward( hasReward() );
                itemModel.setImageUrl( results.getUrls().getRegular() );
                itemModel.setImageDesc( results.getDescription() );
                itemModel.setAuthorImageUrl( results.getUser().getProfile_image().getSmall() );
                itemModel.setAuthorName( results.getUser().getName() );
                itemModel.setDownloadUrl( results.getUrls().getFull() );
                itemModels.add(itemModel);
                j++;
            }

        }

        // The whole built page is handed to the adapter in a single call.
        homeListAdapter.setItemModels(itemModels);
    }


    private boolean hasReward() {
        // Multiplying by 5 and adding 2 keeps the parity of nextInt(), even after overflow, so the
        // result is true exactly when that draw is even. For example, a draw of 4 gives 22 and
        // true, while a draw of 3 gives 17 and false.
        int seed = 5 * new Random().nextInt() + 2;
        return seed % 2 == 0;
    }


    private void subscribeToPersonalTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic("common");
        // The per-user topic name comes from HexGen.getHex of the email, the same derivation
        // ProfileActivity uses for the user's database key.
        String userId = HexGen.getHex(getPreferenceHelper().getUserProfile().getEmail());
        FirebaseMessaging.getInstance().subscribeToTopic(userId);
    }

    private void syncMyAdClicks() {
        listen(References.getAdClickNode(this), new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    // Whole numbers arrive from the database as Long; a non-numeric value would
                    // fail this cast.
                    long clicks = (Long)dataSnapshot.getValue();
                    getPreferenceHelper().saveMyAdClicks(clicks);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                /*ignore*/
            }
        });
    }


}

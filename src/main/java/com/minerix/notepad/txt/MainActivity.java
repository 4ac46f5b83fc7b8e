/*
 * Runs the notepad's single screen, which switches between a list of plain-text memo files kept in
 * the app's external files folder and an editor for one memo. Files are loaded, copied and
 * searched on a single-thread executor, and the results are posted back to the main thread, where
 * they fill the shared fileInformationHolders list that RecyclerMemoAdapter shows.
 * EnteringEditMode swaps the two views. onMyBackPressed and onPause write the edited text through
 * FileIOClass, replace its holder in the list and re-sort the list by the stored order. Nothing is
 * set up until both storage permissions are granted; then onMainStart wires the views and getFiles
 * loads the list. A billing client checks for the one-time no-ads product, and the IS_PURCHASED
 * preference it sets decides the overflow menu items, whether the custom theme is kept and whether
 * banner ads load.
 */
package com.minerix.notepad.txt;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.common.collect.ImmutableList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registered as the billing client's purchase listener through setListener(this), so the outcome
 * of every purchase flow started from showBillingDialog reaches onPurchasesUpdated.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult, which ignores any other code.
     */
    private static final int REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE = 0;
    /**
     * Arguments for SelectShareDialog: true shares the text in the editor, false shares the single
     * memo selected in the list.
     */
    private final static boolean SHARE_IN_EDIT = true;
    private final static boolean SHARE_OUT_EDIT = false;
    /**
     * Sort order codes 0 to 5 follow the order of the labels in the sort dialog, so the index that
     * dialog reports is stored as the code unchanged. The value is persisted under
     * Constants.SortOrder and defaults to newest first (5).
     */
    static final int SORT_ORDER_NAME_ASC = 0;
    static final int SORT_ORDER_NAME_DESC = 1;
    static final int SORT_ORDER_SIZE_ASC = 2;
    static final int SORT_ORDER_SIZE_DESC = 3;
    static final int SORT_ORDER_DATE_ASC = 4;
    static final int SORT_ORDER_DATE_DESC = 5;
    /**
     * Formats a file's last-modified time as a two-digit year, month and day separated by slashes.
     * It is used on the main thread and inside GetFilesRunnable.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy/MM/dd", Locale.getDefault());  // 날짜형식
    /**
     * inStart turns true only in onMainStart, so a back press before setup just finishes. inEdit
     * marks the editor as shown, inSearch the search bar, and isNew a memo not yet written to a
     * file. isNameChanged marks a rename that makes the next save delete the old file.
     * spinnerMenuOn stays false until the more-menu icon is tapped, so selection events the
     * spinner fires before that are ignored.
     */
    private boolean inEdit, inStart, inSearch, isNew, spinnerMenuOn, isNameChanged;
    /**
     * Live sort order read by sortInsertedFileInformationHolder. The sort dialog changes it as
     * soon as a choice is tapped; OK stores it and Cancel reloads the stored value.
     */
    private int sortOrder;
    /**
     * customFileName is the name picked for a new memo before its first save and is cleared when
     * the editor closes. exportContent holds the text to export between launching the
     * create-document picker and receiving its result.
     */
    private String customFileName, exportContent;
    /**
     * Views of the rename and preview-lines dialogs. They are looked up only after each dialog is
     * shown and kept in fields so the OK handlers can read them.
     */
    private EditText editText, editTextFileName, editTextPreviewLines;
    private CheckBox checkBoxDefaultNameAll, checkBoxPreviewLines;
    private ScrollView scrollView;
    private RelativeLayout relativeLayoutForRecyclerView, relativeLayoutMenu;
    RecyclerView recyclerView;
    RecyclerMemoAdapter recyclerMemoAdapter;
    /**
     * The full list of loaded memos. GetFilesRunnable replaces it with a new list on each load,
     * saves and deletes edit it in place, and search results are built as a separate list so this
     * one stays whole.
     */
    ArrayList<FileInformationHolder> fileInformationHolders;
    private TextView textViewNoMemo;
    /**
     * Holder of the memo opened from the list, used to save, rename, delete, export or pin it to
     * the widget. It stays null for a new memo and is reset after a save or delete.
     */
    private FileInformationHolder selectedFileHolder;
    private ImageView imageViewUndo, imageViewCheck, imageViewAdd, imageViewDelete, imageViewSearch, imageViewSearchSensitive, imageViewSearchBack, imageViewMoreMenu;
    private NDSpinner spinnerMoreMenu;
    private AdView mAdView;
    private BillingClient billingClient;
    private AlertDialog noAdsDialog;
    /**
     * Raw screen coordinates of the last touch-down on the editor's scroll view, compared on
     * touch-up to tell a tap from a scroll.
     */
    private float startX, startY;
    /**
     * Created lazily by initExecutor with one thread, so copy, load and search tasks run one at a
     * time in the order they are queued.
     */
    private ExecutorService executor;   // 쓰레드 이용
    /**
     * Main-looper handler made by initHandler; the background runnables post every dialog and list
     * change through it.
     */
    private Handler handler;    // 핸들러
    /**
     * Theme code: 0 light, 1 dark, 2 custom. The theme dialog also uses it to hold the choice
     * tapped before OK.
     */
    private int themeSelector;

    // 빌링클라이언트 연결 결과 리스너
    BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        // Runs when the connection opened by startConnection finishes, whether or not it
        // succeeded; setBillingClient checks the response code before doing anything.
        @Override
        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
            setBillingClient(billingResult);
        }

        // A dropped connection is not retried here; a new client is built in onStart once onStop
        // has cleared the old one.
        @Override
        public void onBillingServiceDisconnected() {}
    };


    // 화면 처리 단계
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Kept false until both storage permissions are granted and onMainStart runs, so until
        // then onMyBackPressed only finishes and onPause saves nothing.
        inStart = false;

        // 뒤로가기 액션 Androidx
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            // Back presses go to onMyBackPressed, which, in this order, saves an open memo, leaves
            // select mode, leaves search mode, or finishes.
            @Override
            public void handleOnBackPressed() {
                onMyBackPressed();
            }
        });

        // 런타임 권한 체크 부분
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
            // With permissions already granted, setup runs here and onStart loads the files.
            // Otherwise the request is made and onRequestPermissionsResult runs onMainStart and
            // getFiles itself, because onStart will already have skipped loading.
            onMainStart();
        } else {
            // 권한이 없는 상태
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE);
        }
    }

    // MainActivity 내 변수 초기화 등의 작업내용
    private void onMainStart() {
        // Wires every view and listener, picks the theme, connects billing, builds the overflow
        // menu and opens a memo from a share intent. It must run before getFiles or any handler
        // that touches the views, since those fields are assigned only here.
        final SharedPreferences sharedPreferences = getSharedPreferences(Constants.Preference, MODE_PRIVATE);

        inStart = true;
        isNameChanged = false;
        isNew = false;
        inSearch = false;
        inEdit = false;
        spinnerMenuOn = false;
        // Restores the order saved by the sort dialog, newest first when nothing is stored.
        sortOrder = getSharedPreferences(Constants.Preference, MODE_PRIVATE)
                .getInt(Constants.SortOrder, SORT_ORDER_DATE_DESC);

        scrollView = findViewById(R.id.scrollView_content);
        editText = findViewById(R.id.editText_content);

        textViewNoMemo = findViewById(R.id.textView_no_memo);

        relativeLayoutForRecyclerView = findViewById(R.id.relativeLayout_recyclerView);
        recyclerView = findViewById(R.id.recyclerView_memo);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        relativeLayoutMenu = findViewById(R.id.relativeLayout_menu);

        imageViewCheck = findViewById(R.id.imageView_check);
        // The check icon behaves exactly like back: it saves the memo and returns to the list.
        imageViewCheck.setOnClickListener(v -> onMyBackPressed());

        imageViewUndo = findViewById(R.id.imageView_undo);
        // After confirmation, undo leaves the editor without writing, so the file on disk keeps
        // its last saved text and a new memo is dropped.
        imageViewUndo.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage(R.string.exit_without_save)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, (dialog, which) -> EnteringEditMode(false));
            builder.show();
        });

        imageViewAdd = findViewById(R.id.imageView_add);
        // Opens an empty editor for a new memo; nothing is written until it is saved.
        imageViewAdd.setOnClickListener(v -> addNewMemo(""));

        imageViewMoreMenu = findViewById(R.id.imageView_more_menu);

        EditText editText_search = findViewById(R.id.editText_search);
        RelativeLayout relativeLayoutSearch = findViewById(R.id.relativeLayout_search);
        imageViewSearch = findViewById(R.id.imageView_search); // 돋보기 표시를 눌렀을 경우
        // Ends any row selection, puts the search bar in place of the menu bar and raises the
        // keyboard. The search itself runs only when Enter is pressed.
        imageViewSearch.setOnClickListener(v -> {
            recyclerMemoAdapter.setSelectModeFalse();   // 선택모드 해제
            relativeLayoutSearch.setVisibility(View.VISIBLE);
            relativeLayoutMenu.setVisibility(View.INVISIBLE);
            editText_search.requestFocus();
            ShowKeyboardFrom(this, editText_search);
            inSearch = true;
        });

        imageViewSearchSensitive = findViewById(R.id.imageView_search_sensitive);
        // Flips the case-sensitivity preference and swaps the radio icon to match, taking the
        // black or white variant from the custom cursor-colour preference. SearchRunnable reads
        // the preference when it runs, so the change applies from the next search.
        imageViewSearchSensitive.setOnClickListener(v -> {
            if (sharedPreferences.getBoolean(Constants.SEARCH_CASE_SENSITIVE, false)) {
                sharedPreferences.edit().putBoolean(Constants.SEARCH_CASE_SENSITIVE, false).apply();
                if (sharedPreferences.getBoolean(Constants.CUSTOM_EDIT_TEXT_CURSOR_IS_BLACK, false)) {
                    imageViewSearchSensitive.setImageDrawable
                            (ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_radio_button_unchecked_black_24,
                                    null));
                } else {
                    imageViewSearchSensitive.setImageDrawable
                            (ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_radio_button_unchecked_white_24,
                                    null));
                }
                Toast.makeText(MainActivity.this, R.string.search_case_sensitive_false, Toast.LENGTH_SHORT).show();
            } else {
                sharedPreferences.edit().putBoolean(Constants.SEARCH_CASE_SENSITIVE, true).apply();
                if (sharedPreferences.getBoolean(Constants.CUSTOM_EDIT_TEXT_CURSOR_IS_BLACK, false)) {
                    imageViewSearchSensitive.setImageDrawable
                            (ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_radio_button_checked_black_24,
                                    null));
                } else {
                    imageViewSearchSensitive.setImageDrawable
                            (ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_radio_button_checked_white_24,
                                    null));
                }
                Toast.makeText(MainActivity.this, R.string.search_case_sensitive, Toast.LENGTH_SHORT).show();
            }
        });

        // Only a key-down Enter with a non-empty query starts SearchRunnable and is consumed.
        // Every other key returns false, so the field handles it normally.
        editText_search.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER &&
                    !editText_search.getText().toString().isEmpty()) {
                String searchArgs = editText_search.getText().toString();
                initExecutor();
                executor.execute(new SearchRunnable(searchArgs));
                HideKeyboardFrom(MainActivity.this, editText_search);
                return true;
            } else {
                return false;
            }
        });

        imageViewSearchBack = findViewById(R.id.imageView_search_back); // 돋보기 옆 back 표시
        // Clears the query, restores the menu bar and gives the adapter the full list again, which
        // ends the filtered view. setEditText and onMyBackPressed trigger it with performClick to
        // leave search mode.
        imageViewSearchBack.setOnClickListener(v -> {
            // 돋보기 옆 back 표시를 클릭하면, 돋보기 상태로 돌아감
            editText_search.setText("");
            HideKeyboardFrom(MainActivity.this, editText_search);
            relativeLayoutMenu.setVisibility(View.VISIBLE);
            relativeLayoutSearch.setVisibility(View.INVISIBLE);
            // fileInformationHolders itself is never filtered, so handing it back is enough to
            // undo any search.
            recyclerMemoAdapter.resetMemberArrayList(fileInformationHolders);   // 검색전 상태로 되돌림
            inSearch = false;
        });

        imageViewDelete = findViewById(R.id.imageView_delete); // 쓰레기통 표시
        // In the editor the trash icon deletes the open memo after confirmation. In the list it
        // deletes all selected rows and needs at least one.
        imageViewDelete.setOnClickListener(v -> {
            if (inEdit) {   // 수정모드일 때,
                DeleteConfirmDialog();
            } else {    // 리스트 일때,
                if (recyclerMemoAdapter.getSelectedCount() == 0) {
                    Toast.makeText(MainActivity.this, R.string.select_delete_file, Toast.LENGTH_SHORT).show();
                } else {
                    DeleteConfirmDialogAll();
                }
            }
        });

        themeSelector = sharedPreferences.getInt("SELECTED_THEME", 0);

        // Custom theme 2 needs the purchase: a stored 2 without IS_PURCHASED is reset to light and
        // written back before the theme is applied.
        if (!sharedPreferences.getBoolean("IS_PURCHASED", false)) {
            if (themeSelector == 2) {   // 인앱결제 미구매 상태에서 사용자테마를 'on' 상태로 해놓은 경우
                themeSelector = 0;
                sharedPreferences.edit().putInt("SELECTED_THEME", 0).apply();
            }
        }

        // Applied after every toolbar icon has been found, because applyTheme sets their
        // drawables. On a first creation the adapter is still null here, so the list is not
        // rebuilt.
        applyTheme(themeSelector);

        spinnerMoreMenu = findViewById(R.id.spinner_more_menu);

        // 결제 동작에 대한 빌링클라이언트 리스너 등록
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        // Connects asynchronously; the setup result reaches setBillingClient through
        // billingClientStateListener.
        billingClient.startConnection(billingClientStateListener);

        String[] arraySpinner;
        // Menu positions match the cases of spinnerListener: share, import/export, file name,
        // preview lines, sort, widget and theme. The no-ads entry at position 7 is added only
        // while the purchase is missing.
        if (sharedPreferences.getBoolean("IS_PURCHASED", false)) {    // isPurchased 상태인가
            arraySpinner = new String[]{
                    getResources().getString(R.string.share), getResources().getString(R.string.spinner_menu_view_stored_location),
                    getString(R.string.set_file_name), getString(R.string.preview_lines), getString(R.string.sort_order),
                    getString(R.string.select_widget_note), getString(R.string.select_theme)
            };
        } else {   // 미구입 상태일 경우에만 광고 제거 스피너 메뉴가 추가됨
            arraySpinner = new String[]{
                    getResources().getString(R.string.share), getResources().getString(R.string.spinner_menu_view_stored_location),
                    getString(R.string.set_file_name), getString(R.string.preview_lines), getString(R.string.sort_order),
                    getString(R.string.select_widget_note), getString(R.string.select_theme), getString(R.string.no_ads)
            };
        }

        ArrayAdapter<String> spinnerAdapter =
                new ArrayAdapter<>(this, R.layout.simple_spinner_menu, arraySpinner);
        spinnerMoreMenu.setAdapter(spinnerAdapter);
        // Sets spinnerMenuOn before opening the popup, which lets spinnerListener act on the
        // choice that follows.
        imageViewMoreMenu.setOnClickListener(v -> {
            spinnerMenuOn = true;
            spinnerMoreMenu.performClick();
        });

        spinnerMoreMenu.setOnItemSelectedListener(spinnerListener); // ndspinner는 .performClick()으로 작동시킬 수 있으므로 스피너에 대한 리스너를 등록

        // 터치 시작점과 끝점의 차이가 200 미만이면, 한번 클릭으로 간주함
        scrollView.setOnTouchListener((v, event) -> {
            // Down stores the start point and up measures the offset from it. Down at (100, 500)
            // and up at (150, 900) gives offsets of 50 and 400, so focus is cleared; up at (120,
            // 530) gives 20 and 30, so the editor is focused and the keyboard shown. Returning
            // false lets the scroll view still scroll.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = event.getRawX();
                startY = event.getRawY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                final float endX = event.getRawX() - startX;
                final float endY = event.getRawY() - startY;
                if (Math.abs(endX) < 200 && Math.abs(endY) < 200) {
                    editText.requestFocus();
                    ShowKeyboardFrom(MainActivity.this, editText);
                } else {
                    editText.clearFocus();
                }
            }
            return false;
        });

        // 외부에서 텍스트를 받아오는 부분
        Intent intent = getIntent();
        // Handles a text/plain ACTION_SEND received when the activity is created; onNewIntent
        // handles the same case for later deliveries.
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String copyText = bundle.getString(Intent.EXTRA_TEXT);
                    if (copyText != null) {
                        // Shared text opens directly as a new unsaved memo.
                        addNewMemo(copyText);
                    } else {
                        // Without EXTRA_TEXT the text is read from the EXTRA_STREAM URI; with
                        // neither, no memo opens.
                        Uri uri = (Uri) bundle.get(Intent.EXTRA_STREAM);
                        if (uri == null) return;
                        String receivedText = "";
                        // The stream is read in 4096-byte chunks and decoded whole, so no character
                        // is split. If reading throws, receivedText stays empty and an empty new
                        // memo opens.
                        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                            ByteArrayOutputStream inputText = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            int bytesRead;
                            if (inputStream != null) {
                                while ((bytesRead = inputStream.read(buffer)) != -1) {
                                    inputText.write(buffer, 0, bytesRead);
                                }
                            }
                            // ByteArrayOutputStream.toString() decodes the bytes with the platform
                            // default charset.
                            receivedText = inputText.toString();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        addNewMemo(receivedText);
                    }
                }
            }
        }
    }

    // 인앱결제 다이얼로그 생성
    private void showBillingDialog() {
        // Shows the dialog first with its progress layout. The product name, description and price
        // are filled in when the asynchronous product query returns, and the buy button then
        // starts the billing flow, whose outcome arrives in onPurchasesUpdated.
        noAdsDialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle(R.string.no_ads)
                .setView(R.layout.no_ads_dialog)
                .setPositiveButton(android.R.string.cancel, null)
                .create();
        noAdsDialog.show();

        final RelativeLayout relativeLayoutNoAds = noAdsDialog.findViewById(R.id.relativeLayout_no_ads);
        final TextView textViewPurchase = noAdsDialog.findViewById(R.id.textView_purchase);
        final Button button_purchase = noAdsDialog.findViewById(R.id.button_purchase_price);
        // The dialog's views exist only after show(). If the layout lacks any of them, the dialog
        // stays in its progress state.
        if (relativeLayoutNoAds == null || textViewPurchase == null || button_purchase == null) {return;}

        // Queries the one in-app product whose ID setBillingClient also checks in the owned
        // purchases.
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(ImmutableList.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId("no_ads_1")
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build()
                        )).build();

        billingClient.queryProductDetailsAsync
                (queryProductDetailsParams, (billingResult, productDetailsList) -> {
                    // Only one product is queried, so the first entry is taken as its details.
                    final ProductDetails productDetails = productDetailsList.get(0);

                    final ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                            ImmutableList.of(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .build()
                            );

                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build();

                    final String productName = productDetails.getName();
                    final String productDescription = productDetails.getDescription();
                    // The title is the name and the description joined by a slash. For example,
                    // the name Remove ads and the description Forever give Remove ads/Forever.
                    final String purchaseTitle = productName + "/" + productDescription;
                    final ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails =
                                productDetails.getOneTimePurchaseOfferDetails();

                    // Without a one-time offer there is no price to show, so an error toast
                    // replaces the dialog.
                    if (oneTimePurchaseOfferDetails == null) {
                        Toast.makeText(this, R.string.error_22, Toast.LENGTH_LONG).show();
                        noAdsDialog.dismiss();
                    } else {
                        // getFormattedPrice returns the price already formatted with its currency
                        // for display.
                        final String purchasePrice = oneTimePurchaseOfferDetails.getFormattedPrice();
                        // 프로그레스바 감추기
                        relativeLayoutNoAds.setVisibility(View.GONE);
                        textViewPurchase.setText(purchaseTitle);
                        button_purchase.setText(purchasePrice);
                        button_purchase.setVisibility(View.VISIBLE);

                        // Each tap launches the same flow, built from the queried product.
                        button_purchase.setOnClickListener(v -> {
                            // 인앱 구매 플로우 생성
                            billingClient.launchBillingFlow(this, billingFlowParams);
                        });
                    }
                });
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // Delivers ACTION_SEND text to the running activity the same way onCreate does. EXTRA_TEXT
        // opens a new memo directly; otherwise the EXTRA_STREAM content is read and opened, and
        // the memo is empty if reading fails.
        super.onNewIntent(intent);

        if (intent != null) {
            final String action = intent.getAction();
            final String type = intent.getType();

            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    final Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        final String copyText = bundle.getString(Intent.EXTRA_TEXT);
                        if (copyText != null) {
                            addNewMemo(copyText);
                        } else {
                            Uri uri = (Uri) bundle.get(Intent.EXTRA_STREAM);
                            if (uri == null) return;
                            String receivedText = "";
                            try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                                ByteArrayOutputStream inputText = new ByteArrayOutputStream();
                                byte[] buffer = new byte[4096];
                                int bytesRead;
                                if (inputStream != null) {
                                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                                        inputText.write(buffer, 0, bytesRead);
                                    }
                                }
                                receivedText = inputText.toString();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            addNewMemo(receivedText);
                        }
                    }
                }
            }
        }
    }

    // Data 전달을 위한 준비 단계
    @Override
    protected void onStart() {
        super.onStart();

        // Reloads the memo list on each start once both permissions are granted; before that,
        // onRequestPermissionsResult performs the first load.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
            // getFiles builds a new adapter and queues a fresh load, so the list shows the
            // folder's current files each time the activity starts.
            getFiles();
        }

        // Repeats the purchase check of onMainStart on each start, but calls applyTheme only when
        // it had to reset a stored custom theme.
        SharedPreferences sharedPreferences = getSharedPreferences("Preference", MODE_PRIVATE);

        themeSelector = sharedPreferences.getInt("SELECTED_THEME", 0);

        if (!sharedPreferences.getBoolean("IS_PURCHASED", false)) {
            if (themeSelector == 2) {   // 인앱결제 미구매 상태에서 사용자테마를 'on' 상태로 해놓은 경우
                themeSelector = 0;
                sharedPreferences.edit().putInt("SELECTED_THEME", 0).apply();
                applyTheme(themeSelector);
            }
        }

        // 결제 동작에 대한 빌링클라이언트 리스너 등록
        if (billingClient == null) {
            // onStop ends and clears the client, so a new one is built and connected whenever the
            // activity becomes visible again.
            billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
            billingClient.startConnection(billingClientStateListener);
        }
    }

    /**
     * After a successful connection, queries owned in-app purchases. If the first one is purchased
     * and is the no-ads product, IS_PURCHASED is set and the overflow menu is rebuilt without the
     * no-ads item. In every other case showAD clears the flag and may load ads. A failed
     * connection changes nothing.
     */
    private void setBillingClient(final BillingResult connectionResult) {
        try {
            if (connectionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();

                billingClient.queryPurchasesAsync(queryPurchasesParams, (purchaseBillingResult, purchaseList) -> {
                    // Only the first purchase and its first product are inspected; an empty list
                    // counts as not purchased.
                    if (purchaseList.size() != 0 &&
                            purchaseList.get(0).getPurchaseState() == Purchase.PurchaseState.PURCHASED &&
                            purchaseList.get(0).getProducts().get(0).equals("no_ads_1")) {
                        // 결제내역을 확인해서 구매를 계속 유지하도록 변수를 true 상태로 유지함
                        SharedPreferences sharedPreferences = getSharedPreferences("Preference", MODE_PRIVATE);
                        // The menu is rebuilt only when the flag was still false, so a purchase
                        // recorded earlier leaves the current menu alone.
                        if (!sharedPreferences.getBoolean("IS_PURCHASED", false)) {
                            sharedPreferences.edit().putBoolean("IS_PURCHASED", true).apply();
                            String[] arraySpinner = new String[]{
                                    getResources().getString(R.string.share), getResources().getString(R.string.spinner_menu_view_stored_location),
                                    getString(R.string.set_file_name), getString(R.string.preview_lines), getString(R.string.sort_order),
                                    getString(R.string.select_widget_note), getString(R.string.select_theme)
                            };
                            // The seven-item list matches the purchased case in onMainStart. The
                            // listener is removed while setAdapter swaps the list and re-attached
                            // afterwards, so the swap is not handled as a menu choice.
                            ArrayAdapter<String> spinnerAdapter =
                                    new ArrayAdapter<>(MainActivity.this, R.layout.simple_spinner_menu, arraySpinner);
                            // 스피너 리스너를 일시적으로 해제
                            spinnerMoreMenu.setOnItemSelectedListener(null);
                            // 결제를 확인했으므로 스피너 내 광고 버튼을 제거
                            spinnerMoreMenu.setAdapter(spinnerAdapter);
                            // 스피너 리스너를 재등록
                            spinnerMoreMenu.setOnItemSelectedListener(spinnerListener);
                        }
                    } else {
                        // Reached for a missing, pending or different purchase, and for an empty
                        // list.
                        showAD();
                    }
                });
            }
        } catch (NullPointerException e) {
            // If the client had been cleared before this callback ran, a fresh client is built and
            // connected, and its own setup result comes back here.
            if (billingClient == null) {
                billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
                billingClient.startConnection(billingClientStateListener);
            }
        }
    }

    /**
     * Clears IS_PURCHASED, then loads a banner only when more than three days have passed since
     * first install. If the install time cannot be read it stays 0, so the difference is the whole
     * current epoch time and ads load.
     */
    private void showAD() {
        // 구매 내역이 없으면 광고를 출력하도록 한다
        SharedPreferences sharedPreferences = getSharedPreferences("Preference", MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("IS_PURCHASED", false).apply();

        PackageManager packageManager = getPackageManager();
        long installTime = 0;
        try {
            // firstInstallTime is in epoch milliseconds, like System.currentTimeMillis. The
            // threshold of 259,200,000 ms is 3 × 24 × 3,600 × 1,000.
            installTime = packageManager.getPackageInfo(getPackageName(),0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 설치 후 3일이 지난 경우에만 광고를 표시
        if (System.currentTimeMillis() - installTime > 259200000) {
            // The ad view is fetched and loaded only after the ads SDK reports that it has
            // initialized.
            MobileAds.initialize(this, initializationStatus -> {
                mAdView = findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // A banner view that is GONE is made visible only once an ad has loaded
                        // into it.
                        if (mAdView.getVisibility() == View.GONE) mAdView.setVisibility(View.VISIBLE);
                    }
                });
            });
        }
    }

    // 파일을 읽어오도록 한다
    private void getFiles() {
        // Handles the first run. If the legacy TextFileNotepad folder exists on shared storage,
        // the user must accept copying it into the app's own folder or the activity closes; if it
        // does not exist, the flag is cleared at once. Every path ends by creating the adapter and
        // queuing GetFilesRunnable with the stored sort order.
        SharedPreferences sharedPreferences = getSharedPreferences(Constants.Preference, MODE_PRIVATE);
        if (sharedPreferences.getBoolean(Constants.FIRST_RUN_TO_COPY, true)) {
            String dataPath = Environment.getExternalStorageDirectory().toString();
            File appPath = new File(dataPath + "/TextFileNotepad");
            if (appPath.exists()) {
                // 기존 /TextFileNotepad 폴더가 있으면 앱 전용 저장소로 복사할지 묻는다
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        new ContextThemeWrapper(this, R.style.AppTheme));
                // The dialog can't be dismissed without a choice. Cancel finishes the activity and
                // leaves FIRST_RUN_TO_COPY set, so the question returns on the next launch.
                builder.setMessage(R.string.google_policy_changed)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            // 이동하는 파일이 많아질 수도 있으므로, 쓰레드와 프로그레스바로 UI 동작을 유지하도록 한다.
                            initExecutor();
                            // Copy and load are queued on the same single-thread executor, so
                            // GetFilesRunnable reads the folder only after CopyFilesRunnable has
                            // finished.
                            executor.execute(new CopyFilesRunnable());
                            sharedPreferences.edit().putBoolean(Constants.FIRST_RUN_TO_COPY, false).apply();
                            // The adapter starts with whatever list exists now; GetFilesRunnable
                            // later hands it the loaded list through resetMemberArrayList.
                            recyclerMemoAdapter = new RecyclerMemoAdapter(this, fileInformationHolders);
                            recyclerView.setAdapter(recyclerMemoAdapter);
                            initExecutor();
                            executor.execute(new GetFilesRunnable(getSharedPreferences(Constants.Preference, MODE_PRIVATE)
                                    .getInt(Constants.SortOrder, SORT_ORDER_DATE_DESC)));
                        })
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> finish());
                builder.show();
            } else {
                // No legacy folder: the flag is cleared at once and the normal load runs.
                sharedPreferences.edit().putBoolean(Constants.FIRST_RUN_TO_COPY, false).apply();
                recyclerMemoAdapter = new RecyclerMemoAdapter(this, fileInformationHolders);
                recyclerView.setAdapter(recyclerMemoAdapter);
                initExecutor();
                executor.execute(new GetFilesRunnable(getSharedPreferences(Constants.Preference, MODE_PRIVATE)
                        .getInt(Constants.SortOrder, SORT_ORDER_DATE_DESC)));
            }
        } else {
            // On later launches the copy step is skipped and loading starts directly.
            recyclerMemoAdapter = new RecyclerMemoAdapter(this, fileInformationHolders);
            recyclerView.setAdapter(recyclerMemoAdapter);
            initExecutor();
            executor.execute(new GetFilesRunnable(getSharedPreferences(Constants.Preference, MODE_PRIVATE)
                    .getInt(Constants.SortOrder, SORT_ORDER_DATE_DESC)));
        }
    }


    // 이하는 사용자 인터페이스 동작에 해당하는 사항

    // 새로운 텍스트 메모 생성
    private void addNewMemo(final String copyText) {
        // Works for both a blank memo and shared text. EnteringEditMode(true) does not touch
        // isNew; only leaving the editor resets it, so setting it afterwards is kept.
        editText.setText(copyText);
        EnteringEditMode(true);
        editText.requestFocus();
        ShowKeyboardFrom(MainActivity.this, editText);
        isNew = true;
    }

    // 텍스트 에디터와 연결 - 리사이클러 뷰 홀더에서 클릭 리스너에 의해 호출됨
    void setEditText(FileInformationHolder selectedHolder) {
        // Leaves search mode first, so the list behind the editor is the full one again.
        imageViewSearchBack.performClick();    // 리스트로 이동하므로 검색창(돋보기 옆 back 표시부분)을 초기화한다
        editText.setText(selectedHolder.fileContent);
        // Cursor positions live in the default shared preferences keyed by file name, apart from
        // the Constants.Preference file. The end of the text is the default.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        int position = sharedPreferences.getInt(selectedHolder.fileName, selectedHolder.fileContent.length());
        // A stored position past the end of the current text makes setSelection throw; the end of
        // the text is then used and stored. For example, a saved 120 on an 80-character memo gives
        // cursor 80 and stores 80.
        try {
            editText.requestFocus();    // 파일 포커스 이동
            editText.setSelection(position);   // 저장된 커서 위치로 이동
        } catch (IndexOutOfBoundsException e) {
            sharedPreferences.edit().putInt(selectedHolder.fileName, selectedHolder.fileContent.length()).apply();
            editText.setSelection(selectedHolder.fileContent.length());  // 파일 포커스 이동
        }
        EnteringEditMode(true);
        // Set last so the save, rename, delete, export and widget paths know which file is open.
        selectedFileHolder = selectedHolder;
    }

    void NoMemoText() {
        // Tolerates a call made before onMainStart has assigned the view.
        try {
            textViewNoMemo.setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {
            // nop.
        }
    }

    private void HasMemoText() {
        textViewNoMemo.setVisibility(View.GONE);
    }

    // 화면을 벗어나면 편집 중인 메모를 저장
    @Override
    protected void onPause() {
        // Saves the open memo whenever the screen is left in edit mode. Empty text deletes the
        // opened file without asking; a new memo is written under customFileName; an existing one
        // is rewritten, after its old file is deleted if it was renamed. The saved memo's holder
        // replaces the old one, the list is re-sorted, and the editor closes, so a return shows
        // the list.
        super.onPause();
        if (inEdit && inStart) {
            if (editText != null) {
                String text = editText.getText().toString();
                if (text.isEmpty()) {
                    if (selectedFileHolder != null) {
                        FileIOClass.deleteFile(this, selectedFileHolder.file);
                        fileInformationHolders.remove(selectedFileHolder);
                        recyclerMemoAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (isNew) {
                        // A new memo has no file yet, so null is passed and customFileName,
                        // possibly null, supplies the name.
                        File resultFile = FileIOClass.writeTxtMemo(this, text, null, customFileName);
                        // Stores the cursor under the new file's name, which setEditText reads
                        // when the memo is reopened.
                        setEditTextSelectionPreference(resultFile);
                        Date date = new Date(resultFile.lastModified());
                        // Inserted at the front and then sorted. Collections.sort is stable, so
                        // among equal keys the new memo stays ahead.
                        fileInformationHolders.add(0, new FileInformationHolder(resultFile,
                                simpleDateFormat.format(date), text, resultFile.getName()));
                        try {
                            // The list or the adapter can still be null before the first load; the
                            // exception is swallowed and the memo stays saved on disk.
                            sortInsertedFileInformationHolder();
                            recyclerMemoAdapter.notifyDataSetChanged();
                        } catch (NullPointerException e) {
                            // nop
                        }
                        Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
                    } else {
                        if (isNameChanged) {
                            // A rename writes a new file under the new name, so the old file is
                            // deleted first.
                            FileIOClass.deleteFile(this, selectedFileHolder.file);
                        }
                        File resultFile = null;
                        try {
                            resultFile = FileIOClass.writeTxtMemo(this, text, selectedFileHolder.file,
                                    selectedFileHolder.fileName);
                        } catch (NullPointerException e) {
                            // nop
                        }
                        if (resultFile == null) {
                            Toast.makeText(this, R.string.error_13, Toast.LENGTH_LONG).show();
                            // On a failed write the method returns before closing the editor, so
                            // the text and the selected holder are kept.
                            return;
                        }
                        setEditTextSelectionPreference(resultFile);
                        Date date = new Date(resultFile.lastModified());
                        // The old holder is swapped for a fresh one built from the written file,
                        // carrying its new date and name.
                        fileInformationHolders.remove(selectedFileHolder);
                        fileInformationHolders.add(0, new FileInformationHolder(resultFile, simpleDateFormat.format(date),
                                text, resultFile.getName()));
                        try {
                            sortInsertedFileInformationHolder();
                            recyclerMemoAdapter.notifyDataSetChanged();
                        } catch (NullPointerException e) {
                            // nop
                        }
                        Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, R.string.error_12, Toast.LENGTH_LONG).show();
            }
            // Runs after any save or delete, so returning to the activity always shows the list.
            EnteringEditMode(false);
            selectedFileHolder = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 인앱결제 부분
        if (billingClient != null) {
            // Ends the billing connection whenever the activity is hidden; clearing the field
            // makes onStart build a new client.
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Handles back in priority order. Before setup it finishes; in the editor it saves; otherwise
     * it leaves select mode, then search mode, and only then finishes. The save matches onPause,
     * except that empty text asks before deleting and the list scrolls to the top.
     */
    public void onMyBackPressed() {
        if (inStart) {
            if (inEdit) {
                if (editText != null) {
                    String text = editText.getText().toString();
                    // 예외가 발생하면 팅기기 때문에 'try ~ catch ~' 사용
                    try {
                        if (text.isEmpty()) {
                            // Returns with the editor still open. The confirmation dialog either
                            // deletes the memo and closes the editor, or leaves everything as it
                            // is.
                            DeleteConfirmDialog();
                            return;
                        } else if (isNew) {
                            File resultFile = FileIOClass.writeTxtMemo(this, text, null, customFileName);
                            setEditTextSelectionPreference(resultFile);
                            Date date = new Date(resultFile.lastModified());
                            fileInformationHolders.add(0, new FileInformationHolder(resultFile,
                                    simpleDateFormat.format(date), text, resultFile.getName()));
                            sortInsertedFileInformationHolder();
                            // Unlike onPause, a null adapter here lands in the outer catch, which
                            // leaves the editor open.
                            recyclerMemoAdapter.notifyDataSetChanged();
                            Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
                        } else {
                            if (isNameChanged) {
                                FileIOClass.deleteFile(this, selectedFileHolder.file);
                            }
                            final File resultFile = FileIOClass.writeTxtMemo(this, text, selectedFileHolder.file,
                                    selectedFileHolder.fileName);
                            setEditTextSelectionPreference(resultFile);
                            final Date date = new Date(resultFile.lastModified());
                            fileInformationHolders.remove(selectedFileHolder);
                            fileInformationHolders.add(0, new FileInformationHolder(resultFile, simpleDateFormat.format(date),
                                    text, resultFile.getName()));
                            sortInsertedFileInformationHolder();
                            recyclerMemoAdapter.notifyDataSetChanged();
                            Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
                        }
                        EnteringEditMode(false);
                        // Scrolls to the first row, where a newest-first sort places the memo just
                        // saved.
                        recyclerView.scrollToPosition(0);
                        selectedFileHolder = null;
                    } catch (NullPointerException e) {
                        // nop
                    }
                } else {
                    Toast.makeText(this, R.string.error_12, Toast.LENGTH_LONG).show();
                }
            } else if (recyclerMemoAdapter.getSelectMode()) {  // 선택모드인 경우에는, finish() 를 방지
                // Select mode and search mode each take one back press before the activity can
                // finish.
                recyclerMemoAdapter.setSelectModeFalse();
                recyclerMemoAdapter.notifyDataSetChanged();
            } else if (inSearch) { // 검색모드인 경우에는 finish() 를 방지
                imageViewSearchBack.performClick();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    // 커서의 위치를 저장 - 편하게 사용하라고
    private void setEditTextSelectionPreference(File file) {
        // Records the editor's selection start for the given file under its name, overwriting any
        // earlier value; setEditText restores it.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        int cursorToSave = editText.getSelectionStart();
        sharedPreferences.edit().putInt(file.getName(), cursorToSave).apply();
    }

    // Sort Order에 따라, 삽입된 파일내용을 출력하는 부분
    void sortInsertedFileInformationHolder() {
        // Sorts fileInformationHolders in place by the current sortOrder; a value outside 0 to 5
        // leaves the order as it is. Callers refresh the adapter afterwards.
        switch (sortOrder) {
            case SORT_ORDER_NAME_ASC:
                Collections.sort(fileInformationHolders, new ArraySortComparator.FileInformationHolderArrayListSortByNameAsc());
                break;
            case SORT_ORDER_NAME_DESC:
                Collections.sort(fileInformationHolders, new ArraySortComparator.FileInformationHolderArrayListSortByNameDesc());
                break;
            case SORT_ORDER_SIZE_ASC:
                Collections.sort(fileInformationHolders, new ArraySortComparator.FileInformationHolderArrayListSortBySizeAsc());
                break;
            case SORT_ORDER_SIZE_DESC:
                Collections.sort(fileInformationHolders, new ArraySortComparator.FileInformationHolderArrayListSortBySizeDesc());
                break;
            case SORT_ORDER_DATE_ASC:
                Collections.sort(fileInformationHolders, new ArraySortComparator.FileInformationHolderArrayListSortByLastModifiedAsc());
                break;
            case SORT_ORDER_DATE_DESC:
                Collections.sort(fileInformationHolders, new ArraySortComparator.FileInformationHolderArrayListSortByLastModifiedDesc());
                break;
        }
    }

    // 수정모드로 전환 - 화면 변경
    void EnteringEditMode(final boolean enable) {
        // Only swaps visibility and flags; saving is left to the caller. Leaving the editor also
        // drops isNew, customFileName and isNameChanged, so a pending name cannot carry over to
        // the next memo, while selectedFileHolder is reset by the callers.
        if (enable) {   // case InEdit
            HasMemoText();
            relativeLayoutForRecyclerView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            imageViewAdd.setVisibility(View.INVISIBLE);
            imageViewSearch.setVisibility(View.INVISIBLE);
            imageViewCheck.setVisibility(View.VISIBLE);
            imageViewUndo.setVisibility(View.VISIBLE);
            inEdit = true;
        } else {    // case InMainPage
            // 리사이클러 뷰 영역에 화면으로 전환
            relativeLayoutForRecyclerView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            imageViewAdd.setVisibility(View.VISIBLE);
            imageViewSearch.setVisibility(View.VISIBLE);
            imageViewCheck.setVisibility(View.INVISIBLE);
            imageViewUndo.setVisibility(View.INVISIBLE);
            inEdit = false;
            isNew = false;
            customFileName = null;
            isNameChanged = false;
            // 리사이클러 뷰 내용 없을때 처리
            if (fileInformationHolders.size() == 0) {
                // The empty-list text follows the list size each time the editor closes, so the
                // list must be loaded by then.
                NoMemoText();
            } else {
                HasMemoText();
            }
            // Hides the keyboard, which the editor's focus may have opened.
            HideKeyboardFrom(MainActivity.this, editText);
        }
    }

    // 이하는 추가적인 다이얼로그 생성 부분

    private void DeleteConfirmDialog() {
        // Confirms deletion of the memo in the editor. A new memo has no file, so only the editor
        // closes; an opened memo's file is deleted and its holder removed. Cancel keeps the editor
        // open.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(R.string.delete_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (!isNew) {   // 새 메모는 저장된 파일이 없음
                        try {
                            FileIOClass.deleteFile(this, selectedFileHolder.file);
                            fileInformationHolders.remove(selectedFileHolder);
                            recyclerMemoAdapter.notifyDataSetChanged();
                        } catch (NullPointerException e) {
                            // nop
                        }
                        selectedFileHolder = null;
                    }
                    EnteringEditMode(false);
                });
        builder.show();
    }

    private void DeleteConfirmDialogAll() {
        // Deletes every selected row's file and holder after a single confirmation, then ends
        // select mode and shows the empty text if nothing is left.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(R.string.delete_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    final ArrayList<FileInformationHolder> selectedFileInformationHoldersToDelete =
                            recyclerMemoAdapter.getSelectedItemArrayList();
                    for (int i=0; i < selectedFileInformationHoldersToDelete.size(); i++) {
                        FileInformationHolder fileInfo = selectedFileInformationHoldersToDelete.get(i);
                        fileInfo.file.delete();
                        // Rows selected during a search are the same objects, since SearchRunnable
                        // fills its list with references taken from fileInformationHolders, so
                        // removal by equals finds them.
                        fileInformationHolders.remove(fileInfo);
                    }
                    recyclerMemoAdapter.setSelectModeFalse();
                    recyclerMemoAdapter.notifyDataSetChanged();
                    if (fileInformationHolders.size() == 0) NoMemoText();
                });
        builder.show();
    }


    /**
     * Offers three ways to share: index 0 copies to the clipboard, 1 sends text and 2 sends a
     * file. In the editor the source is the editor text; in the list it is the single selected
     * memo, and select mode ends afterwards.
     */
    private void SelectShareDialog(final boolean isEditor) {
        final String[] array = new String[]{
                getResources().getString(R.string.share_by_copy), getResources().getString(R.string.share_by_text),
                getResources().getString(R.string.share_by_file)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(R.string.share);
        builder.setItems(array, (dialog, which) -> {
            if (isEditor) {
                final Intent intent = new Intent(Intent.ACTION_SEND); // send 선언
                if (which == 0) {
                    // Copies the editor text, unsaved edits included, under the label text.
                    final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);   // 클립보드 매니져 생성
                    if (clipboardManager != null) {
                        // ClipData: 클립보드 데이터를 가져오는 부분
                        ClipData clipData=ClipData.newPlainText("text", editText.getText().toString());
                        clipboardManager.setPrimaryClip(clipData);
                    } else {
                        Toast.makeText(MainActivity.this, R.string.failed_to_get_clipboard, Toast.LENGTH_LONG).show();
                    }
                } else if (which == 1) {
                    // Sends the editor text as plain text through the system chooser.
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, editText.getText().toString());
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
                } else {
                    // onMyBackPressed writes the memo to disk first so that a file exists to
                    // share. The file sent is the newest of the list, whatever the sort order.
                    onMyBackPressed();
                    // 파일 공유 부분: 파일 => content 로 보낸다(주의 필요)
                    Uri uri = FileProvider.getUriForFile(MainActivity.this,
                            "com.minerix.notepad.txt.fileprovider", Collections.max(fileInformationHolders,
                                    new ArraySortComparator.FileInformationHolderArrayListSortByLastModifiedAsc()).file);
                    // The file goes out as a content URI from the app's FileProvider authority,
                    // which the receiving app reads instead of a file path.
                    intent.setType("application/txt");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
                }
            } else { // Share in ListMode
                // The menu opens this dialog only with exactly one row selected, so the first
                // selected item is that row.
                if (which == 0) {
                    final String stringToCopy =
                            recyclerMemoAdapter.getSelectedItemArrayList().get(0).fileContent;
                    final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);   // 클립보드 매니져 생성
                    if (clipboardManager != null) {
                        ClipData clipData=ClipData.newPlainText("text", stringToCopy);
                        clipboardManager.setPrimaryClip(clipData);
                    } else {
                        Toast.makeText(MainActivity.this, R.string.failed_to_get_clipboard, Toast.LENGTH_LONG).show();
                    }
                } else if (which == 1) {
                    final String stringToShare =
                            recyclerMemoAdapter.getSelectedItemArrayList().get(0).fileContent;
                    final Intent intent = new Intent(Intent.ACTION_SEND); // send 선언
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, stringToShare);
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
                } else {   // 파일을 txt로 고정
                    final Intent intent = new Intent(Intent.ACTION_SEND); // send 선언
                    // 파일 공유 부분: 파일 => content 로 보낸다(주의 필요)
                    Uri uri = FileProvider.getUriForFile(MainActivity.this, "com.minerix.notepad.txt.fileprovider",
                            recyclerMemoAdapter.getSelectedItemArrayList().get(0).file);
                    intent.setType("application/txt");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
                }
                // 선택모드 종료
                recyclerMemoAdapter.setSelectModeFalse();
                recyclerMemoAdapter.notifyDataSetChanged();
                selectedFileHolder = null;
            }
        }).setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    // 파일 내보내기
    ActivityResultLauncher<Intent> createDocForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(final ActivityResult result) {
                    // Writes exportContent to the document the user created. Nothing happens when
                    // the picker is cancelled or returns no URI or path; on an IOException the
                    // trace is printed and the text stays in exportContent.
                    if (result.getResultCode() == RESULT_OK) {
                        final Intent resultData = result.getData();
                        if (resultData != null && resultData.getData() != null) {
                            String path = resultData.getData().getPath();
                            if (path != null) {   // path 여부가 확인되면 진행
                                //파일 경로
                                try (ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(resultData.getData(), "w")) {
                                    if (pfd != null) {
                                        try (FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor())) {
                                            // String.getBytes() without arguments encodes with the
                                            // platform default charset.
                                            fileOutputStream.write(exportContent.getBytes());
                                        }
                                        // Cleared only after a successful write.
                                        exportContent = "";
                                        Toast.makeText(MainActivity.this, R.string.saved, Toast.LENGTH_LONG).show();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });

    // 파일 가져오기
    ActivityResultLauncher<Intent> openDocForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(final ActivityResult result) {
                    // Imports the picked text files. A single pick arrives as getData with no clip
                    // data; several arrive as ClipData. Each file is copied into the app's
                    // external files folder through uriToFile, read, and put at the front of the
                    // list, and then the list is sorted once and the adapter refreshed.
                    if (result.getResultCode() == RESULT_OK) {
                        final Intent resultData = result.getData();
                        if (resultData != null) {
                            try {
                                final ClipData clipData = resultData.getClipData();
                                if (clipData == null) {
                                    File savedFile = FileIOClass.
                                            uriToFile(MainActivity.this,
                                                    resultData.getData(), getExternalFilesDir(null));
                                    if (savedFile == null) {
                                        Toast.makeText(MainActivity.this, R.string.error_20,
                                                Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    final Date date = new Date(savedFile.lastModified());
                                    fileInformationHolders.add(0,
                                            new FileInformationHolder(savedFile, simpleDateFormat.format(date),
                                                    FileIOClass.readTxtFile(savedFile), savedFile.getName())
                                    );
                                } else {    // 복수 선택 경우
                                    // Stops at the first file that uriToFile cannot save; files
                                    // handled before it remain in the list.
                                    for (int i = 0; i < clipData.getItemCount(); i++) {
                                        Uri uri = clipData.getItemAt(i).getUri();
                                        File savedFile = FileIOClass.uriToFile(MainActivity.this, uri, getExternalFilesDir(null));
                                        if (savedFile == null) {
                                            Toast.makeText(MainActivity.this, R.string.error_20, Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        final Date date = new Date(savedFile.lastModified());
                                        fileInformationHolders.add(0, new FileInformationHolder(
                                                savedFile, simpleDateFormat.format(date), FileIOClass.readTxtFile(savedFile),
                                                savedFile.getName()));
                                    }
                                }
                                // At least one memo now exists, so the empty text is hidden.
                                HasMemoText();
                                try {
                                    sortInsertedFileInformationHolder();
                                    recyclerMemoAdapter.notifyDataSetChanged();
                                } catch (NullPointerException e) {
                                    // nop
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A read failure from readTxtFile shows the same error as a failed
                                // copy.
                                Toast.makeText(MainActivity.this, R.string.error_20,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            });

    // 파일 가져오기 및 내보내기
    private void ImportAndExport() {
        // Chooses by state. In the editor or with exactly one row selected it exports; with
        // nothing selected it imports; with two or more selected it only shows a toast.
        if (inEdit || recyclerMemoAdapter.getSelectedCount() == 1) {
            String defaultFileName = "";
            if (inEdit) {
                // A new memo has no holder, so the NullPointerException path exports the editor
                // text with an empty suggested name. An opened memo exports the content held in
                // its holder, which is what was last loaded or saved.
                try {
                    defaultFileName = selectedFileHolder.fileName;
                    exportContent = selectedFileHolder.fileContent;
                } catch (NullPointerException e) {
                    exportContent = editText.getText().toString();
                }
            } else {
                defaultFileName = recyclerMemoAdapter.getSelectedItemArrayList().get(0).fileName;
                exportContent = recyclerMemoAdapter.getSelectedItemArrayList().get(0).fileContent;
            }
            // 내보내기는 파일이 부득이하게 1개일때만 선택 가능
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("text/plain");
            // Suggests the memo's current file name to the document picker.
            intent.putExtra(Intent.EXTRA_TITLE, defaultFileName);
            createDocForResult.launch(intent);
        } else {
            if (recyclerMemoAdapter.getSelectedCount() == 0) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_MIME_TYPES,  new String[]{"text/plain"});
                // Allows picking several files, which openDocForResult then reads from ClipData.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                openDocForResult.launch(intent);
                // 불러오기는 미리 선택되어 있으면, 아무 선택이 안되도록 한다
            } else {
                Toast.makeText(MainActivity.this, R.string.selected_export_2_more, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE:
                // Only the first result, the write permission, is checked. On a grant, setup and
                // the first file load run here, because onStart ran earlier and skipped getFiles.
                // On a denial an explanation offers to ask again or finishes the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onMainStart();
                    getFiles();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                    alertDialog.setMessage(R.string.no_permission)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE},
                                        REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE);
                            })
                            .setNegativeButton(R.string.cancel, ((dialog, which) -> finish()));
                    alertDialog.show();
                }
                break;
        }
    }

    // 스피너에 대한 리스너
    private final AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(final AdapterView<?> parent, View view, final int position, long id) {
            // Acts only after the more-menu icon has set spinnerMenuOn; each position matches the
            // menu list built in onMainStart and setBillingClient.
            if (spinnerMenuOn) {
                SharedPreferences sharedPreferences = getSharedPreferences(Constants.Preference, MODE_PRIVATE);
                switch (position) {
                    case 0: // SHARE
                        // Sharing needs non-empty editor text, or exactly one selected row in the
                        // list.
                        if (inEdit) {  // 수정모드일 때,
                            if (editText != null) {
                                if (!editText.getText().toString().isEmpty()) {
                                    SelectShareDialog(SHARE_IN_EDIT);
                                } else {
                                    Toast.makeText(MainActivity.this, R.string.content_empty,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {   // 행 선택 모드일 때,
                            if (recyclerMemoAdapter.getSelectedCount() == 0) {
                                Toast.makeText(MainActivity.this, R.string.selected_0,
                                        Toast.LENGTH_SHORT).show();
                            } else if (recyclerMemoAdapter.getSelectedCount() == 1){
                                SelectShareDialog(SHARE_OUT_EDIT);
                            } else {
                                Toast.makeText(MainActivity.this, R.string.selected_2_more,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 1: // IMPORT / EXPORT
                        // Position 1 runs import or export depending on the editor and selection
                        // state.
                        ImportAndExport();
                        break;
                    case 2: // 미리보기의 첫줄을 파일명으로 저장하기 세팅
                        // Renaming is possible only in the editor.
                        if (inEdit) {
                            AlertDialog fileNameDialog = new AlertDialog.Builder(MainActivity.this)
                                    .setTitle(R.string.set_file_name)
                                    .setView(R.layout.set_file_name_dialog)
                                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                        // The apply-to-all checkbox is stored on OK whatever then
                                        // happens to the name.
                                        if (checkBoxDefaultNameAll.isChecked()) {
                                            sharedPreferences.edit().putBoolean(Constants.SET_FIRST_LINE_TO_FILE_NAME_ALL,
                                                    true).apply();
                                        } else {
                                            sharedPreferences.edit().putBoolean(Constants.SET_FIRST_LINE_TO_FILE_NAME_ALL,
                                                    false).apply();
                                        }
                                        String userSetName = editTextFileName.getText().toString();
                                        try {
                                            if (!userSetName.isEmpty()) {
                                                // 숫자로만 된 이름은 허용하지 않음
                                                Long.parseLong(userSetName);
                                                Toast.makeText(MainActivity.this, R.string.file_name_toast,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        } catch (NumberFormatException e) {
                                            // The .txt extension is added before the duplicate
                                            // check, which compares exact file names across the
                                            // full list.
                                            String userSetNameWithExtension = userSetName + ".txt";
                                            boolean duplicateFlag = false;
                                            for (FileInformationHolder item : fileInformationHolders) {
                                                if (item.fileName.equals(userSetNameWithExtension)) {
                                                    duplicateFlag = true;
                                                    break;
                                                }
                                            }
                                            if (duplicateFlag) {
                                                Toast.makeText(MainActivity.this, R.string.file_name_exist,
                                                        Toast.LENGTH_LONG).show();
                                            } else {
                                                // A new memo only records the name for its first
                                                // save. An opened memo gets its holder's fileName
                                                // changed, and isNameChanged makes the next save
                                                // delete the old file and write under this name.
                                                if (isNew) {
                                                    customFileName = userSetNameWithExtension;
                                                } else {
                                                    // If the widget shows this memo, the stored widget
                                                    // file name follows the rename, so the widget keeps
                                                    // pointing at it.
                                                    String widgetFileName = sharedPreferences.getString(Constants.WidgetFileName, "");
                                                    if (!widgetFileName.equals("")) {
                                                        if (widgetFileName.equals(selectedFileHolder.file.getName())) {
                                                            sharedPreferences.edit().putString(Constants.WidgetFileName, userSetNameWithExtension).apply();
                                                        }
                                                    }
                                                    selectedFileHolder.fileName = userSetNameWithExtension;
                                                }
                                                isNameChanged = true;
                                                Toast.makeText(MainActivity.this, R.string.saved, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, null)
                                    .create();
                            fileNameDialog.show();
                            // Fields are looked up after show(); a missing view returns early with
                            // the dialog still open.
                            editTextFileName = fileNameDialog.findViewById(R.id.editText_fileName);
                            if (editTextFileName == null) {return;}
                            CheckBox checkBoxFileName = fileNameDialog.findViewById(R.id.checkbox_fileName);
                            if (checkBoxFileName == null) {return;}
                            checkBoxDefaultNameAll = fileNameDialog.findViewById(R.id.checkbox_fileName_to_all);
                            // The file-name checkbox starts checked only when apply-to-all is
                            // stored; otherwise apply-to-all stays disabled until the file-name
                            // box is checked.
                            if (sharedPreferences.getBoolean(Constants.SET_FIRST_LINE_TO_FILE_NAME_ALL, false)) {
                                checkBoxFileName.setChecked(true);
                                checkBoxDefaultNameAll.setChecked(true);
                            } else {
                                checkBoxFileName.setChecked(false);
                                checkBoxDefaultNameAll.setEnabled(false);
                            }
                            checkBoxFileName.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                if (isChecked) {
                                    // A new memo has no holder yet: its first line is in the editor.
                                    final String selectedFileContent = isNew ? editText.getText().toString()
                                            : selectedFileHolder.fileContent;
                                    // Takes the first line, cut to 20 characters, as the suggested
                                    // name. For example, Shopping list for the weekend becomes
                                    // Shopping list for th.
                                    final String[] splitLines = selectedFileContent.split("\n");
                                    if (splitLines[0].length() > 20) {
                                        splitLines[0] = splitLines[0].substring(0, 20);
                                    }
                                    checkBoxDefaultNameAll.setEnabled(true);
                                    editTextFileName.setText(splitLines[0]);
                                } else {
                                    // Unchecking clears the name and turns apply-to-all off and
                                    // disabled.
                                    editTextFileName.setText("");
                                    checkBoxDefaultNameAll.setChecked(false);
                                    checkBoxDefaultNameAll.setEnabled(false);
                                }
                            });
                            // Prefills an opened memo's current name with its last four characters
                            // removed, so notes.txt gives notes. A name whose remaining part is
                            // all digits, such as 42.txt, is not shown, so the field starts empty.
                            if (!isNew) {
                                //textEdit에 기본값 숫자로만 된 이름은 안나오도록 한다
                                final String included = selectedFileHolder.fileName.substring(0,
                                        selectedFileHolder.fileName.length() - 4);
                                try {
                                    Long.parseLong(included);
                                } catch (NumberFormatException e) {
                                    editTextFileName.setText(included);
                                }
                            }
                        } else {
                            Toast.makeText(MainActivity.this, R.string.set_file_name_in_edit, Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 3: // 미리보기 라인 설정하기
                        final AlertDialog linesDialog = new AlertDialog.Builder(MainActivity.this)
                                .setTitle(R.string.preview_lines)
                                .setView(R.layout.preview_lines_dialog)
                                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                    // Stores the typed line count and the same-height checkbox
                                    // together on OK; an empty field saves nothing.
                                    if (editTextPreviewLines.getText() != null) {
                                        String userInput = editTextPreviewLines.getText().toString();
                                        if (!userInput.isEmpty()) {
                                            int selectedLines = Integer.parseInt(userInput);
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putInt(Constants.PreviewLines, selectedLines);
                                            editor.putBoolean(Constants.PreviewLineHeightSame, checkBoxPreviewLines.isChecked());
                                            editor.apply();
                                            Toast.makeText(MainActivity.this, R.string.change_lines_toast,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null)
                                .create();
                        linesDialog.show();
                        editTextPreviewLines = linesDialog.findViewById(R.id.editText_preview_lines);
                        // Prefills the current count, 2 when nothing is stored, with the cursor
                        // placed after it.
                        String previewLinestoString = Integer.toString(sharedPreferences.getInt(Constants.PreviewLines, 2));
                        editTextPreviewLines.setText(previewLinestoString);
                        editTextPreviewLines.setSelection(previewLinestoString.length());
                        checkBoxPreviewLines = linesDialog.findViewById(R.id.checkbox_preview_lines);
                        if (checkBoxPreviewLines == null) {return;}
                        // The same-height option defaults to checked.
                        checkBoxPreviewLines.setChecked(sharedPreferences.getBoolean(Constants.PreviewLineHeightSame,
                                true));
                        break;
                    case 4: // 정렬 방식 설정
                        final String[] sortOptions = {
                                getString(R.string.sort_name_asc),
                                getString(R.string.sort_name_desc),
                                getString(R.string.sort_size_asc),
                                getString(R.string.sort_size_desc),
                                getString(R.string.sort_date_asc),
                                getString(R.string.sort_date_desc)
                        };
                        // The tapped index is written to sortOrder at once. OK stores it and
                        // re-sorts the list in place; Cancel restores the stored order. The next
                        // load sorts by the stored value as well.
                        AlertDialog.Builder sortDialog = new AlertDialog.Builder(MainActivity.this)
                                .setTitle(R.string.sort_order)
                                .setSingleChoiceItems(sortOptions, sharedPreferences.getInt(Constants.SortOrder, SORT_ORDER_DATE_DESC),
                                        (dialog, which) -> {
                                            sortOrder = which;
                                        })
                                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                    sharedPreferences.edit().putInt(Constants.SortOrder, sortOrder).apply();
                                    sortInsertedFileInformationHolder();
                                    recyclerMemoAdapter.notifyDataSetChanged();
                                })
                                .setNegativeButton(android.R.string.cancel, (dialog, which) ->
                                        sortOrder = sharedPreferences.getInt(Constants.SortOrder, SORT_ORDER_DATE_DESC));
                        sortDialog.show();
                        break;
                    case 5: // WIDGET
                        // In the editor, the open memo's file name becomes the widget's file. A
                        // new memo has no holder yet, so the NullPointerException path asks to
                        // save first. In the list, exactly one selected row is required.
                        if (inEdit) {
                           if (editText != null) {
                               new AlertDialog.Builder(MainActivity.this)
                                       .setTitle(R.string.select_widget_note)
                                       .setMessage(R.string.select_widget_note_description)
                                       .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                           try {
                                               getSharedPreferences(Constants.Preference, MODE_PRIVATE)
                                                       .edit().putString(Constants.WidgetFileName, selectedFileHolder.file.getName())
                                                       .apply();
                                               Toast.makeText(MainActivity.this, R.string.saved, Toast.LENGTH_LONG).show();
                                           } catch (NullPointerException e) {
                                               Toast.makeText(MainActivity.this, R.string.widget_save_first,
                                                       Toast.LENGTH_LONG).show();
                                           }
                                       })
                                       .setNegativeButton(android.R.string.cancel, null)
                                       .show();
                           }
                        } else {
                            if (recyclerMemoAdapter.getSelectedCount() == 0) {
                                Toast.makeText(MainActivity.this, R.string.selected_widget_0,
                                        Toast.LENGTH_SHORT).show();
                            } else if (recyclerMemoAdapter.getSelectedCount() == 1){
                                new AlertDialog.Builder(MainActivity.this)
                                        .setTitle(R.string.select_widget_note)
                                        .setMessage(R.string.select_widget_note_description)
                                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                            getSharedPreferences(Constants.Preference, MODE_PRIVATE)
                                                    .edit()
                                                    .putString(Constants.WidgetFileName, recyclerMemoAdapter.getSelectedItemArrayList()
                                                            .get(0).file.getName())
                                                    .apply();
                                            // Selection ends once the widget file is stored.
                                            recyclerMemoAdapter.setSelectModeFalse();
                                            recyclerMemoAdapter.notifyDataSetChanged();
                                            Toast.makeText(MainActivity.this, R.string.saved, Toast.LENGTH_LONG).show();
                                        })
                                        .setNegativeButton(android.R.string.cancel, null)
                                        .show();
                            } else {
                                Toast.makeText(MainActivity.this, R.string.selected_widget_2_more,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 6: // 사용자 테마 설정
                        final String[] themeItems = new String[]{
                                getString(R.string.theme_light), getString(R.string.theme_dark), getString(R.string.theme_custom)
                        };
                        // Starts the theme dialog on the stored theme; tapping a choice only
                        // updates themeSelector until OK.
                        themeSelector = sharedPreferences.getInt("SELECTED_THEME", 0);
                        AlertDialog.Builder themeDialog = new AlertDialog.Builder(MainActivity.this)
                                .setTitle(R.string.select_theme)
                                .setSingleChoiceItems(themeItems, themeSelector, (dialog, which) -> {
                                    themeSelector = which;
                                })
                                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                    // For the custom theme without the purchase, a notice offers
                                    // to buy or to go on to the colour picker anyway. The colour
                                    // dialog's callback then stores theme 2 and applies it.
                                    // onMainStart resets a stored 2 to light while IS_PURCHASED is
                                    // false.
                                    if (themeSelector == 2) {   // 사용자 색상을 선택하는 경우
                                        if (!sharedPreferences.getBoolean("IS_PURCHASED", false)) {
                                            new AlertDialog.Builder(MainActivity.this)
                                                    .setMessage(R.string.theme_custom_alert_dialog)
                                                    .setCancelable(false)
                                                    .setNeutralButton(R.string.theme_custom_alert_purchase, (d, w) ->
                                                            showBillingDialog())
                                                    .setPositiveButton(android.R.string.ok, (d, w) ->
                                                            new ColorSelectDialog(MainActivity.this,
                                                                    sharedPreferences.getInt("CUSTOM_THEME_COLOR", Color.BLACK),
                                                                    false,
                                                                    true, () -> {
                                                                sharedPreferences.edit().putInt("SELECTED_THEME", themeSelector).apply();
                                                                applyTheme(2);
                                                            }).show())
                                                    .show();
                                        } else {
                                            new ColorSelectDialog(MainActivity.this,
                                                    sharedPreferences.getInt("CUSTOM_THEME_COLOR", Color.BLACK),
                                                    false, true, () -> {
                                                sharedPreferences.edit().putInt("SELECTED_THEME", themeSelector).apply();
                                                applyTheme(2);
                                            }).show();
                                        }
                                    } else {
                                        // Light and dark also clear
                                        // CUSTOM_EDIT_TEXT_CURSOR_DRAWABLE before the theme is
                                        // applied.
                                        sharedPreferences.edit().putInt("SELECTED_THEME", themeSelector)
                                                .putBoolean("CUSTOM_EDIT_TEXT_CURSOR_DRAWABLE", false).apply();
                                        applyTheme(themeSelector);
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null);
                        themeDialog.show();
                        break;
                    case 7: // 광고 제거
                        // Position 7 exists only while the purchase is missing.
                        showBillingDialog();
                        break;
                }
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };

    /**
     * Asks the input method to show the keyboard for the view. SHOW_IMPLICIT marks the request as
     * not made explicitly by the user, so the system may decline it.
     */
    public static void ShowKeyboardFrom(Context context, View targetView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(targetView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the keyboard of the window holding the view, using its window token; nothing happens
     * if the input manager is null.
     */
    public static void HideKeyboardFrom(Context context, View targetView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
        }
    }

    // 테마 설정 적용
    // theme 0: 라이트모드, 1: 다크모드, 2: 사용자 설정영역
    private void applyTheme(final int theme) {
        // Colours the title, backgrounds, search field and toolbar icons for theme 0, theme 1, or
        // any other value treated as custom. Light and dark always use white icons; the custom
        // theme uses black icons when CUSTOM_EDIT_TEXT_CURSOR_IS_BLACK is set.
        final int rootViewColor;
        final int viewColor;
        final int textColor;
        final int hintColor;
        final boolean black;

        final SharedPreferences sharedPreferences = getSharedPreferences(Constants.Preference, MODE_PRIVATE);
        final boolean searchCaseSensitive = sharedPreferences.getBoolean(Constants.SEARCH_CASE_SENSITIVE, false);

        switch (theme) {
            case Constants.THEME_LIGHT: // light theme = default theme
                rootViewColor = Color.WHITE;
                viewColor = getResources().getColor(R.color.colorAccent);
                textColor = getResources().getColor(R.color.grey);
                hintColor = getResources().getColor(R.color.darkGrey);
                black = false;
                break;
            case Constants.THEME_DARK: // dark theme
                rootViewColor = getResources().getColor(R.color.themeDarkBackgroundColor);
                viewColor = getResources().getColor(R.color.themeDarkColor);
                textColor = getResources().getColor(R.color.grey);
                hintColor = getResources().getColor(R.color.darkGrey);
                black = false;
                break;
            default: // custom theme
                // The stored custom colour keeps its RGB part and gets a fixed alpha: 0x11 for the
                // root and 0xCC for the bars. The default Color.BLACK gives #11000000 and
                // #CC000000, and a stored 0xFF3366FF gives #113366FF and #CC3366FF.
                final String rootViewColorHex = String.format("#11%06X",
                        (0xFFFFFF & sharedPreferences.getInt(Constants.CUSTOM_THEME_COLOR, Color.BLACK)));
                final String viewColorHex = String.format("#CC%06X",
                        (0xFFFFFF & sharedPreferences.getInt(Constants.CUSTOM_THEME_COLOR, Color.BLACK)));
                rootViewColor = Color.parseColor(rootViewColorHex);
                viewColor = Color.parseColor(viewColorHex);
                // Title and search text use the stored custom title colour, grey by default.
                textColor = sharedPreferences.getInt(Constants.CUSTOM_TITLE_TEXT_COLOR, getResources().getColor(R.color.grey));
                hintColor = getResources().getColor(R.color.darkGrey);
                black = sharedPreferences.getBoolean(Constants.CUSTOM_EDIT_TEXT_CURSOR_IS_BLACK, false);
                break;
        }

        final TextView textView_title = findViewById(R.id.textView_title);
        textView_title.setTextColor(textColor);

        findViewById(R.id.relativeLayout_container).setBackgroundColor(rootViewColor);
        findViewById(R.id.relativeLayout_menu).setBackgroundColor(viewColor);
        findViewById(R.id.relativeLayout_search).setBackgroundColor(viewColor);

        final TextView editText_search = findViewById(R.id.editText_search);
        editText_search.setTextColor(textColor);
        editText_search.setHintTextColor(hintColor);

        if (black) {
            imageViewSearchBack.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, null));
            imageViewSearch.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_search_black_24dp, null));
            // The case-sensitivity icon follows the stored preference, so it still matches after a
            // theme change.
            if (searchCaseSensitive) {
                imageViewSearchSensitive.setImageDrawable
                        (ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_radio_button_checked_black_24,
                                null));
            } else {
                imageViewSearchSensitive.setImageDrawable
                        (ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_radio_button_unchecked_black_24,
                                null));
            }
            imageViewAdd.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_add_black_24dp, null));
            imageViewCheck.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_black_24dp, null));
            imageViewUndo.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_undo_black_24dp, null));
            imageViewDelete.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_delete_black_24dp, null));
            imageViewMoreMenu.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_more_vert_black_24dp, null));

        } else {
            imageViewSearchBack.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_white_24dp, null));
            imageViewSearch.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_search_white_24dp, null));
            if (searchCaseSensitive) {
                imageViewSearchSensitive.setImageDrawable
                        (ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_radio_button_checked_white_24,
                                null));
            } else {
                imageViewSearchSensitive.setImageDrawable
                        (ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_radio_button_unchecked_white_24,
                                null));
            }
            imageViewAdd.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_add_white_24dp, null));
            imageViewCheck.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_white_24dp, null));
            imageViewUndo.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_undo_white_24dp, null));
            imageViewDelete.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_delete_white_24dp, null));
            imageViewMoreMenu.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_more_vert_white_24dp, null));
        }

        // An existing adapter is replaced by a new one over the same list, so the rows are bound
        // again; during onMainStart's first call there is none yet.
        if (recyclerMemoAdapter != null) {
            recyclerMemoAdapter = new RecyclerMemoAdapter(this, fileInformationHolders);
            recyclerView.setAdapter(recyclerMemoAdapter);
        }
    }

    // 쓰레드 및 핸들러 관련
    private void initExecutor() {
        // Created once and reused, so all background tasks share its one thread.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    private void initHandler() {
        // Bound to the main looper, so posted work runs on the UI thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    // 구매 후처리
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // On a successful update, each purchased and not yet acknowledged purchase is
        // acknowledged. When the acknowledge call returns, the flag is set, the banner is
        // destroyed and hidden if it exists, and the billing dialog closes. ITEM_ALREADY_OWNED
        // sets the flag the same way; other results change nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase: purchases) {
                // Pending purchases are skipped; only the purchased state leads to acknowledgment.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();

                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchaseResult -> {
                        getSharedPreferences("Preference", MODE_PRIVATE).edit().putBoolean("IS_PURCHASED", true).apply();
                        Toast.makeText(this, R.string.success_purchase, Toast.LENGTH_LONG).show();
                        // 광고가 초기화되지 않은 경우에는 광고뷰가 없음
                        if (mAdView != null) {
                            mAdView.destroy();
                            mAdView.setVisibility(View.GONE);
                        }
                        try {
                            // The dialog may never have been created on this path, so a
                            // NullPointerException is ignored.
                            noAdsDialog.dismiss();
                        } catch (NullPointerException e) {
                            // nop
                        }
                    });
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Toast.makeText(this, R.string.confirm_purchase, Toast.LENGTH_LONG).show();
            getSharedPreferences("Preference", MODE_PRIVATE).edit().putBoolean("IS_PURCHASED", true).apply();
            try {
                noAdsDialog.dismiss();
                mAdView.destroy();
                mAdView.setVisibility(View.GONE);
            } catch (NullPointerException e) {
                // nop
            }
        }
    }

    // 최초 실행시 /TextFileNotepad 의 파일을 앱 전용 외부 저장소로 복사함
    class CopyFilesRunnable implements Runnable {
        /**
         * Assigned on the main thread by the posted show task and read by the later posted dismiss
         * task. Both run in order on the same looper, so the dismiss finds it set.
         */
        private AlertDialog progressDialog;

        @Override
        public void run() {
            // Runs on the executor thread: building and showing the dialog is posted to the main
            // thread, while the copying stays in the background.
            AlertDialog.Builder progressDialogBuilder = new AlertDialog.Builder(
                    new ContextThemeWrapper(MainActivity.this, R.style.AppTheme));
            progressDialogBuilder.setView(R.layout.progressbar_wait)
                    .setTitle(R.string.google_policy_change_move)
                    .setCancelable(false);

            initHandler();
            handler.post(() -> {
                progressDialog = progressDialogBuilder.create();
                progressDialog.show();
            });

            // /TextFileNotepad 파일 내 파일 리스트를 가져옴
            // 루트경로: TextFileNotepad
            final String dataPath = Environment.getExternalStorageDirectory().toString()
                    + "/TextFileNotepad";
            // Each file from the legacy folder is copied under the same name into the app's
            // external files folder. A failed copy shows a toast, and the loop goes on with the
            // next file.
            final ArrayList<File> memoFileList = FileIOClass.getMemoFileList(dataPath);
            // 앱 전용 외부 저장소로 파일을 복사한다
            File internalStoragePath = getExternalFilesDir(null);
            for (File file: memoFileList) {
                File temp = new File(internalStoragePath, file.getName());
                try {
                    FileIOClass.copyFile(file, temp);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.post(() -> Toast.makeText(MainActivity.this, R.string.error_20, Toast.LENGTH_LONG).show());
                }
            }

            // Posted after the show task, so the dialog is dismissed only after it has been shown.
            handler.post(() -> {
                progressDialog.dismiss();
            });
        }
    }

    // Data를 Load하기
    class GetFilesRunnable implements Runnable {
        /**
         * Snapshot of the sort order taken when the task is queued; it shadows the activity field
         * of the same name.
         */
        private final int sortOrder;

        GetFilesRunnable(final int order) {
            sortOrder = order;
        }

        @Override
        public void run() {
            // Lists the app's external files folder, sorts the File objects with the order's
            // comparator, then reads each file into a holder; an unknown order keeps the listing
            // order.
            ArrayList<File> memoFileList =
                    FileIOClass.getMemoFileList(getExternalFilesDir(null).toString());
            // 파일 정렬하기
            switch (sortOrder) {
                case SORT_ORDER_NAME_ASC:
                    Collections.sort(memoFileList, new ArraySortComparator.FileArrayListSortByNameAsc());
                    break;
                case SORT_ORDER_NAME_DESC:
                    Collections.sort(memoFileList, new ArraySortComparator.FileArrayListSortByNameDesc());
                    break;
                case SORT_ORDER_SIZE_ASC:
                    Collections.sort(memoFileList, new ArraySortComparator.FileArrayListSortBySizeAsc());
                    break;
                case SORT_ORDER_SIZE_DESC:
                    Collections.sort(memoFileList, new ArraySortComparator.FileArrayListSortBySizeDesc());
                    break;
                case SORT_ORDER_DATE_ASC:
                    Collections.sort(memoFileList, new ArraySortComparator.FileArrayListSortByLastModifiedAsc());
                    break;
                case SORT_ORDER_DATE_DESC:
                    Collections.sort(memoFileList, new ArraySortComparator.FileArrayListSortByLastModifiedDesc());
                    break;
            }
            // A new list replaces the old one rather than clearing it, and is handed to the
            // adapter afterwards.
            fileInformationHolders = new ArrayList<>();
            for (File file: memoFileList) {
                Date date = new Date(file.lastModified());
                try {
                    fileInformationHolders.add(
                            new FileInformationHolder(file, simpleDateFormat.format(date),
                                    FileIOClass.readTxtFile(file), file.getName())
                    );
                } catch (IOException e) {
                    // A file that fails to read is left out and reported with a toast, and loading
                    // continues.
                    e.printStackTrace();
                    initHandler();
                    handler.post(() -> Toast.makeText(MainActivity.this, R.string.error_17, Toast.LENGTH_LONG).show());
                }
            }
            initHandler();
            handler.post(() -> {
                // With no files, the empty text is shown too. The adapter gets the new list either
                // way, so memos added to it later are listed.
                if (fileInformationHolders.size() == 0) {   // 'No Memo' 텍스트 출력
                    NoMemoText();
                }
                // The adapter is created here only if getFiles has not made one; otherwise it
                // receives the new list.
                if (recyclerMemoAdapter == null) {
                    recyclerMemoAdapter = new RecyclerMemoAdapter(MainActivity.this, fileInformationHolders);
                    recyclerView.setAdapter(recyclerMemoAdapter);
                } else {    // 핸들러 내에서 데이터셋 변경을 주의한다
                    recyclerMemoAdapter.resetMemberArrayList(fileInformationHolders);
                }
            });
        }
    }

    // 검색 처리
    class SearchRunnable implements Runnable {
        /**
         * The query as typed; the case-insensitive mode lowercases both sides before comparing.
         */
        private final String searchArgs;
        private AlertDialog progressDialog;

        SearchRunnable(final String targetString) {
            searchArgs = targetString;
        }

        @Override
        public void run() {
            // A progress dialog is shown from the main thread while the memo contents are scanned
            // on the executor thread.
            AlertDialog.Builder progressDialogBuilder = new AlertDialog.Builder(MainActivity.this);
            progressDialogBuilder.setView(R.layout.progressbar_wait);
            progressDialogBuilder.setCancelable(false);

            initHandler();
            handler.post(() -> {
                progressDialog = progressDialogBuilder.create();
                progressDialog.show();
            });

            final boolean searchCaseSensitive = getSharedPreferences(Constants.Preference, MODE_PRIVATE)
                    .getBoolean(Constants.SEARCH_CASE_SENSITIVE, false);
            final ArrayList<FileInformationHolder> searchArray = new ArrayList<>();

            // Matches the text anywhere in a memo's content; file names are not searched. For
            // example, the query Milk finds a memo containing buy milk only when case-insensitive,
            // since lowercasing gives milk on both sides.
            if (searchCaseSensitive) {
                for (FileInformationHolder fileInfo: fileInformationHolders) {
                    if (fileInfo.fileContent.contains(searchArgs)) {
                        searchArray.add(fileInfo);
                    }
                }
            } else {
                for (FileInformationHolder fileInfo: fileInformationHolders) {
                    // toLowerCase() uses the default locale for both sides.
                    if (fileInfo.fileContent.toLowerCase().contains(searchArgs.toLowerCase())) {
                        searchArray.add(fileInfo);
                    }
                }
            }

            // The filtered list goes to the adapter while fileInformationHolders stays whole, and
            // the search back button restores it.
            handler.post(() -> {
                recyclerMemoAdapter.resetMemberArrayList(searchArray);
                progressDialog.dismiss();
            });
        }
    }
}

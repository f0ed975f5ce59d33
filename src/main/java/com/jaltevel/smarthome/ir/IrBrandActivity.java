/*
 * Shows a searchable list of brands for one type id, indexed by letter, and fetches the brands
 * from a server when the screen opens. onCreate sets up the views, then initData creates the
 * adapter and starts the request through requestBrands. The Call is kept so onDestroy can cancel
 * it. Every list that appears goes through showBrands, which sorts it, hands it to the adapter and
 * rebuilds the letter index. The side bar listener reads that index to jump the list and briefly
 * show the touched letter, while filterBrands narrows brandList by a search key before showing it.
 */
package com.jaltevel.smarthome.ir;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltevel.hankhome.R;
import com.jaltevel.irapi.http.IrHttpClient;
import com.jaltevel.smarthome.adapter.IrBrandAdapter;
import com.jaltevel.smarthome.helper.ActivityRegistry;
import com.jaltevel.smarthome.helper.LoadingHelper;
import com.jaltevel.smarthome.ir.brand.BrandComparator;
import com.jaltevel.smarthome.ir.brand.BrandIndexHelper;
import com.jaltevel.smarthome.ir.brand.BrandItem;
import com.jaltevel.smarthome.ir.brand.IrBrand;
import com.jaltevel.smarthome.view.LetterSlideBar;
import com.jaltevel.smarthomeapi.ServerSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 红外品牌选择
 */
public class IrBrandActivity extends AppCompatActivity {

    IrBrandAdapter adapter;
    int typeId;
    /**
     * Full brand list, given to the adapter at creation; filterBrands filters from it, and an
     * empty key shows this same list object.
     */
    List<BrandItem> brandList = new ArrayList<>();
    LoadingHelper loadingHelper;
    private ListView brandListView;
    /**
     * Constructed with the activity, so it posts to the main thread; it times the hiding of the
     * letter hint and is cleared in onDestroy.
     */
    private Handler handler = new Handler();
    private EditText searchEditText;
    TextView prefixLetterView;
    private BrandComparator brandComparator;
    /**
     * Indexed like the shown list: it holds the section letter only at positions where a new
     * section starts, and null elsewhere.
     */
    private String[] sectionLetters;
    /**
     * Maps each section letter to the index of its first item in the shown list; it is rebuilt on
     * every showBrands call.
     */
    private HashMap<String, Integer> letterPositions;
    /**
     * Kept so onDestroy can cancel the brand request.
     */
    private Call brandCall;
    String gatewaySn;
    int devId;

    private class LetterTouchListener implements LetterSlideBar.OnTouchingLetterChangedListener{

        @Override
        public void onTouchingLetterChanged(String pLetter) {
            // Does nothing before the first index is built or when the list is empty, and ignores
            // letters that have no items.
            if(letterPositions!=null && letterPositions.size()>0) {
                Integer section = letterPositions.get(pLetter);
                if (section != null) {
                    int position = section ;
                    brandListView.setSelection(position);
                    // letterPositions and sectionLetters are filled at the same indexes, so this
                    // entry is never null; for example, touching B with {A:0, B:2} selects row 2
                    // and shows B.
                    prefixLetterView.setText(sectionLetters[position]);
                    prefixLetterView.setVisibility(View.VISIBLE);
                    // Removing the pending hide first restarts the 300 ms delay, so dragging
                    // across letters keeps the hint visible until 300 ms after the last change.
                    handler.removeCallbacks(hidePrefixRunnable);
                    handler.postDelayed(hidePrefixRunnable, 300);
                }
            }
        }


    }

    /**
     * Both listeners receive the activity itself and are attached in bindListeners.
     */
    private AdapterView.OnItemClickListener itemClickListener = new IrBrandItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new IrBrandItemLongClickListener(this) ;


    private Runnable hidePrefixRunnable = new HideViewRunnable(this);

    /**
     * 将后台的品牌列表数据转换成品牌Item列表
     * @param pList 后台的品牌List
     */
    List<BrandItem> buildBrandItems(List<IrBrand> pList) {
        List<BrandItem> result = new ArrayList<>();
        for(IrBrand brand : pList){
            BrandItem item = new BrandItem();
            String name = brand.getBrandName();
            String section = BrandIndexHelper.firstLetter(name);
            // The display name itself is stored as the pinyin value, and filterBrands matches
            // against it.
            item.setPinyin(name);
            item.setCode(brand.getBrandId());
            // Only a single uppercase letter from A to Z becomes a section; anything else, such as
            // 3 or a lowercase letter, is grouped under #.
            if(section.matches("[A-Z]")){
                item.setSection(section);
            }else{
                item.setSection("#");
            }
            result.add(item);
        }
        return result;
    }

    /**
     * 初始化视图，设置toolbar，actionbar和标题，
     * 设置字母侧边导航的监听器
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.please_choose_irbrand);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }
        Intent intent = getIntent();
        gatewaySn = intent.getStringExtra("gateway_sn");
        devId = intent.getIntExtra("dev_id", 0);
        loadingHelper = new LoadingHelper(this, false);

        brandListView = (ListView)findViewById(R.id.lv_irbrand);
        searchEditText = (EditText)findViewById(R.id.et_search_key);

        if("Meizu".equalsIgnoreCase(Build.MANUFACTURER)){
            brandListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        prefixLetterView = (TextView)findViewById(R.id.tv_prefix_letter);
        ((LetterSlideBar)findViewById(R.id.slidebar_letter)).setOnTouchingLetterChangedListener(
                new LetterTouchListener());
    }
    /**
     * 过滤品牌，并显示在列表上
     *@param key  搜索关键字
     */
    void filterBrands(String key) {
        List<BrandItem> filterList = new ArrayList<>();
        // A null or empty key shows every brand. Otherwise the key is trimmed and uppercased, and
        // a brand is kept when its uppercased pinyin contains it: " ab " becomes AB and keeps Abc.
        if(TextUtils.isEmpty(key)){
            filterList =brandList;
        }else{
            // A key of only spaces passes the isEmpty check, trims to nothing and so matches every
            // brand.
            key = key.trim().toUpperCase();
            for(BrandItem brand : brandList){
                String pinyin = brand.getPinyin();
                String tempStr = pinyin.toUpperCase();
                if(tempStr.contains(key)){
                    filterList.add(brand);
                }
            }
       }
        // showBrands sorts the list it receives in place, so the empty-key branch reorders
        // brandList itself.
        showBrands(filterList);
    }
    /**
     * 构建索引列表
     */
    private void buildSectionIndex(List<BrandItem> pInitList){
        // Relies on the list already being sorted so that each section is one contiguous run; a
        // section split over two runs would map to its last run. For example, sections A, A, B
        // give positions {A:0, B:2} and letters [A, null, B].
        int size = pInitList.size();
        sectionLetters = null;
        letterPositions = null;
        sectionLetters = new String[size];
        letterPositions = new HashMap<>();
        for (int i = 0 ; i < size ; i ++) {
            String currentStr = pInitList.get(i).getSection();
            // The space before the first item differs from every section value, since sections are
            // A to Z or #, so index 0 always starts a section.
            String previewStr = (i - 1) >= 0 ? pInitList.get(i-1).getSection() : " ";
            if (!previewStr.equals(currentStr)) {
                letterPositions.put(currentStr, i);
                sectionLetters[i] = currentStr;
            }
        }
    }

    /*
    初始化适配器和数据，并请求品牌列表
     */
    private void initData() {
        // Needs brandListView from initViews; the adapter starts on brandList.
        adapter = new IrBrandAdapter(LayoutInflater.from(this), brandList);
        brandComparator = new BrandComparator();
        brandListView.setAdapter(adapter); //设置适配器中的数据源为本地数据源
        Intent intent = getIntent();
        // typeId must be read before requestBrands, which sends it as the typeid parameter.
        typeId = intent.getIntExtra("typeid", 0);
        requestBrands();
    }
    /**
     * 显示品牌列表
     * @param pBrands 品牌列表
     */
    final void showBrands(List<BrandItem> pBrands) {
        // Sorting comes first because buildSectionIndex needs equal sections next to each other,
        // and the adapter must show the order the index describes.
        Collections.sort(pBrands, brandComparator);
        adapter.setBrands(pBrands);
        buildSectionIndex(pBrands);
    }
    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        brandListView.setOnItemClickListener(itemClickListener);
        brandListView.setOnItemLongClickListener(itemLongClickListener);   //长按监听器
        searchEditText.addTextChangedListener(new BrandSearchWatcher(this));
    }
    /**
     * 从服务器获取品牌数据
     */
    private void requestBrands() {
        // Signals the loading helper before the request; the response goes to an
        // IrBrandListCallback that holds this activity.
        loadingHelper.sendMessageWhat(1);
        HashMap<String,Object> params = new HashMap<>();
        params.put("typeid",typeId) ;
        //通过IrHttpClient发起获取品牌列表的网络请求
        brandCall = IrHttpClient.getInstance().get(ServerSettings.getIrServer() + "cloud_platform_ir/v1/ircode/brands", params, new IrBrandListCallback(this));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.register(this);   //注册活动
        setContentView(R.layout.activity_choose_ir_brand);
        // initViews must run first because it creates loadingHelper and brandListView, which
        // initData and requestBrands use; bindListeners comes last since it needs searchEditText.
        initViews();    //初始化视图
        initData();   //初始化数据
        bindListeners();  //事件监听器
     }

   @Override
    protected void onDestroy() {
        // Drops a pending hint-hide so it cannot run after destruction, then cancels the request
        // only if it was started.
        handler.removeCallbacksAndMessages(null);
        if(brandCall !=null && brandCall.isExecuted()){
            brandCall.cancel();
        }
        super.onDestroy();

        ActivityRegistry.unregister(this);   //注销活动
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key down finishes with a slide animation and is consumed; other keys go to
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            super.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                super.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
        // Returns true for every menu item, whether handled or not.
        return true;
    }
}

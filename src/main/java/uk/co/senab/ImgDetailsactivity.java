/*
 * Shows the image urls passed in the intent as swipeable full-screen pages, starting at the passed
 * index. A counter such as 2/5 is updated on every page change. Relative urls get the server
 * prefix before loading, and tapping an image closes the activity.
 */
package uk.co.senab;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevan.banganjia.R;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.info.Constants;
import com.yu.utils.HttpConnectUtil;

/**
 * 全屏查看图片，extras: image(String[]) index(int)
 */
public class ImgDetailsactivity extends Activity {

    private String[] urls;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_img_details);
        urls = getIntent().getStringArrayExtra("image");
        if (urls == null) {
            // A missing extra becomes an empty array, so the adapter and the counter still work
            // with zero pages.
            urls = new String[0];
        }
        indicator = (TextView) findViewById(R.id.indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = View.inflate(ImgDetailsactivity.this, R.layout.image_detail_fragment, null);
                ImageView image = (ImageView) view.findViewById(R.id.image);
                // Any url not starting with http is treated as a server path and prefixed.
                String url = urls[position].trim();
                if (!url.startsWith("http")) {
                    url = Constants.SERVERIP + url;
                }
                //图片盖住下面的 loading
                GlideImageLoadUtils.showImageView(ImgDetailsactivity.this, 0, HttpConnectUtil.address(url), image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the counter adds one.
                indicator.setText((position + 1) + "/" + urls.length);
            }
        });
        int index = getIntent().getIntExtra("index", 0);
        pager.setCurrentItem(index);
        // Set here as well because, when index is 0, the pager is already on that page and reports
        // no selection.
        indicator.setText((index + 1) + "/" + urls.length);
    }
}

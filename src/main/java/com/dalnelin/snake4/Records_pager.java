/*
 * Shows the three score tables in a swipeable pager, one page each for the classic, single and
 * vs-computer records. It opens on the page given by the "openpage" extra, which defaults to 0.
 * TitleAdapter builds the three fragments and their titles once. Each fragment, on every onStart,
 * reloads its table through a Records_Master for its mode and binds it to a list view looked up in
 * the activity's layout. The third page keeps its Records_Master in the activity's rec field
 * rather than its own, and it also shows a help toast on long press.
 */
package com.dalnelin.snake4;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

public class Records_pager extends FragmentActivity implements Constants {
    public Context cntx;
    private ViewPager mViewPager;
    private Records_Master rec;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.records_pager);
        this.cntx = getApplicationContext();
        Intent intent = getIntent();
        intent.getExtras();
        // This is the page index to show first; 0 is the classic table.
        int open = intent.getIntExtra("openpage", 0);
        this.mViewPager = (ViewPager) findViewById(R.id.viewpager);
        this.mViewPager.setAdapter(new TitleAdapter(getSupportFragmentManager()));
        // This must come after setAdapter, because the index refers to the adapter's pages.
        this.mViewPager.setCurrentItem(open);
    }

    /**
     * Public and static, so the fragment manager can build it again after a rotation. It reaches
     * the activity through getActivity().
     */
    public static class FragmentView_cl extends Fragment {
        private ListView lvMain0;
        private Records_Master rec;
        private record_[] Re;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_default_classic, container, false);
        }

        /**
         * Runs on every return to the page, so the list shows the file as it is at that moment.
         * The blank array built first is replaced by the array from getRecords.
         */
        @Override
        public void onStart() {
            this.Re = new record_[10];
            for (int i = 0; i < 10; i++) {
                this.Re[i] = new record_();
            }
            this.rec = new Records_Master(getActivity().getApplicationContext(), CLASSIC);
            this.Re = (record_[]) this.rec.getRecords().getSerializable("recs");
            MyAdapter adpt = new MyAdapter(getActivity().getApplicationContext(), this.Re);
            // The list is looked up through the activity, not through this fragment's view. That
            // works because each page layout uses a different list id.
            this.lvMain0 = (ListView) getActivity().findViewById(R.id.lvMain0);
            this.lvMain0.setAdapter(adpt);
            super.onStart();
        }
    }

    public static class FragmentView1 extends Fragment {
        private ListView lvMain;
        private Records_Master rec;
        private record_[] Re;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_default, container, false);
        }

        /**
         * Does the same load and bind as the classic page, but for the SINGLE table and the lvMain
         * list.
         */
        @Override
        public void onStart() {
            this.Re = new record_[10];
            for (int i = 0; i < 10; i++) {
                this.Re[i] = new record_();
            }
            this.rec = new Records_Master(getActivity().getApplicationContext(), SINGLE);
            this.Re = (record_[]) this.rec.getRecords().getSerializable("recs");
            MyAdapter adpt = new MyAdapter(getActivity().getApplicationContext(), this.Re);
            this.lvMain = (ListView) getActivity().findViewById(R.id.lvMain);
            this.lvMain.setAdapter(adpt);
            super.onStart();
        }
    }

    public static class FragmentView2 extends Fragment {
        private ListView lvMain2;
        private Records_Master rec2;
        private record_[] Re2;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_default2, container, false);
        }

        /**
         * Does the same load and bind as the other pages for the VSCOMP table, and adds a
         * long-press toast.
         */
        @Override
        public void onStart() {
            this.Re2 = new record_[10];
            for (int i = 0; i < 10; i++) {
                this.Re2[i] = new record_();
            }
            ((Records_pager) getActivity()).rec = new Records_Master(getActivity().getApplicationContext(), VSCOMP);
            this.Re2 = (record_[]) ((Records_pager) getActivity()).rec.getRecords().getSerializable("recs");
            MyAdapter adpt = new MyAdapter(getActivity().getApplicationContext(), this.Re2);
            this.lvMain2 = (ListView) getActivity().findViewById(R.id.lvMain2);
            this.lvMain2.setAdapter(adpt);
            // The text is fetched once per onStart and made final so the listener below can use
            // it.
            final String howitcount = getActivity().getApplication().getResources().getString(R.string.hotItCount);
            // long press explains how the score is counted
            this.lvMain2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long id) {
                    Toast toast = Toast.makeText(getActivity().getApplicationContext(), howitcount, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            super.onStart();
        }
    }

    /**
     * Builds the pages once up front, and getItem returns those same instances. The length of
     * titles fixes the page count at three. Title order (classic, free, vs computer) must match
     * fragment order.
     */
    class TitleAdapter extends FragmentPagerAdapter {
        private final Fragment[] frags;
        private final String[] titles = new String[3];

        public TitleAdapter(FragmentManager fm) {
            super(fm);
            this.frags = new Fragment[this.titles.length];
            this.frags[0] = new FragmentView_cl();
            this.frags[1] = new FragmentView1();
            this.frags[2] = new FragmentView2();
            this.titles[0] = Records_pager.this.getResources().getString(R.string.classic_mode);
            this.titles[1] = Records_pager.this.getResources().getString(R.string.free_mode);
            this.titles[2] = Records_pager.this.getResources().getString(R.string.vscomp);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return this.frags[position];
        }

        @Override
        public int getCount() {
            return this.frags.length;
        }
    }
}

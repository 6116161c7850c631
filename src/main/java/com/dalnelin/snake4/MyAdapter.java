/*
 * Backs a list of ten record_ entries, copied from the given array. getView reuses or inflates an
 * items row and fills in the name and score. A zero score shows blank, and the score's red shadow
 * is stronger toward the top of the list.
 */
package com.dalnelin.snake4;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter {
	Context ctx;
	LayoutInflater lInflater;
	ArrayList<record_> objects = new ArrayList<record_>();
	record_[] Re;
	
	MyAdapter(Context context, record_[] Re){
		ctx= context;
		lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Reads exactly the first ten entries, so an array shorter than ten throws
		// ArrayIndexOutOfBoundsException.
		for (int i=0; i<10; i++) objects.add(Re[i]);
		
	}
	
	@Override
	public int getCount() {
		
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The item ID is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// используем созданные, но не используемые view
        View view = convertView;
        if (view == null) {
            view = lInflater.inflate(R.layout.items, parent, false);
        } 
        record_ p = objects.get(position);
        
        TextView Score = ((TextView) view.findViewById(R.id.score));
        // The red channel is (size-position)*10. With ten items, row 0 gets 100 and row 9 gets 10.
        Score.setShadowLayer(5, 3, 3, Color.rgb((objects.size()-position)*10, 0, 0));
        ((TextView) view.findViewById(R.id.name)).setText(p.Name);
        ((TextView) view.findViewById(R.id.name)).setMaxLines(1);
        
        // A zero score counts as an empty slot. The text is cleared explicitly because a reused
        // view may still show an older score.
        if (p.Score!=0){
        	((TextView) view.findViewById(R.id.score)).setText(String.valueOf(p.Score));
        	
        	}
        else{
        	Score.setText("");
        }
        return view;
        
	}
	
	
	

}

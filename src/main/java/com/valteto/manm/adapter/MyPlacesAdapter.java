/*
 * Binds a list of PlacesBean records to list rows, one row per bean, each showing the bean's
 * image, location and comment. getView reuses row views through a ViewHolder kept as the view tag,
 * then fills the row from the bean at that position. Each text is a black fixed label followed by
 * the value in gray.
 */
package com.valteto.manm.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.manm.R;
import com.valteto.manm.user_profile.bean.PlacesBean;

import java.util.ArrayList;

/**
 * The row count follows the list passed in, which is held by reference, so getView reads whatever
 * that list contains at bind time.
 */
public class MyPlacesAdapter extends BaseAdapter {

    ArrayList<PlacesBean> placesBeanArrayList;
    LayoutInflater inflater;
    Activity activity;
    int n=0;

    public MyPlacesAdapter(Activity activity,ArrayList<PlacesBean> placesBeans){
        this.placesBeanArrayList=placesBeans;
        this.activity=activity;
        inflater=activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return placesBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean; callers wanting the bean must index
        // placesBeanArrayList themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // Child views are looked up only when a row is first inflated; recycled rows get their
        // holder back from the tag, so findViewById runs once per row view.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.my_place_adapter,null);
            viewHolder=new ViewHolder();
            viewHolder.image=convertView.findViewById(R.id.imageView);
            viewHolder.location=convertView.findViewById(R.id.location);
            viewHolder.comment=convertView.findViewById(R.id.comment);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder=(ViewHolder)convertView.getTag();
        }


        // The bean's image field is parsed as a URI string and loaded directly into the ImageView.
        viewHolder.image.setImageURI(Uri.parse(placesBeanArrayList.get(position).image));

        SpannableStringBuilder builderlocation=new SpannableStringBuilder();
        String placeLabel="PLACE : -";
        SpannableString placeLabelSpannable=new SpannableString(placeLabel);
        // The label and the value get separate color spans before being joined; for location
        // "Lake" the text is "PLACE : -Lake", with characters 0 to 9 black and 9 to 13 gray.
        placeLabelSpannable.setSpan(new ForegroundColorSpan(Color.BLACK),0,placeLabel.length(),0);
        builderlocation.append(placeLabelSpannable);
        String place=placesBeanArrayList.get(position).location;
        SpannableString placeSpannable=new SpannableString(place);
        placeSpannable.setSpan(new ForegroundColorSpan(Color.GRAY),0,place.length(),0);
        builderlocation.append(placeSpannable);
        viewHolder.location.setText(builderlocation, TextView.BufferType.SPANNABLE);

        SpannableStringBuilder buildercomment=new SpannableStringBuilder();
        String commentLabel="COMMENT : -";
        SpannableString commentLabelSpannable=new SpannableString(commentLabel);
        commentLabelSpannable.setSpan(new ForegroundColorSpan(Color.BLACK),0,commentLabel.length(),0);
        buildercomment.append(commentLabelSpannable);
        String comment=placesBeanArrayList.get(position).comment;
        SpannableString commentSpannable=new SpannableString(comment);
        commentSpannable.setSpan(new ForegroundColorSpan(Color.GRAY),0,comment.length(),0);
        buildercomment.append(commentSpannable);
        viewHolder.comment.setText(buildercomment, TextView.BufferType.SPANNABLE);



        return convertView;
    }

    /**
     * Caches the three child views of one row so rebinding a recycled row skips view lookups.
     */
    static class ViewHolder{
        ImageView image;
        TextView location,comment;
    }
}

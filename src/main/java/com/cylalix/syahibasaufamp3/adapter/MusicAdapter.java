/*
 * Binds a list of Songs to cards in a RecyclerView: each card shows the title, the artist prefixed
 * with "By ", and a cover image fetched with Glide from Data.URL. Tapping a card packs the song's
 * fields into an Intent under the wap_ keys from Data and opens ListenNow, which reads them back.
 * The adapter keeps the list reference it was given, so getItemCount follows that list's current
 * size.
 */
package com.cylalix.syahibasaufamp3.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cylalix.syahibasaufamp3.R;
import com.cylalix.syahibasaufamp3.model.Data;
import com.cylalix.syahibasaufamp3.model.Songs;
import com.cylalix.syahibasaufamp3.ui.ListenNow;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MyViewHolder> {

    private Context mContext;
    RequestOptions options;
    private ArrayList<Songs> musik;

    public MusicAdapter(Context mContext, ArrayList<Songs> musik) {
        this.mContext = mContext;
        this.musik = musik;

        // Built once and reused for every bind; the same drawable shows while a cover loads and
        // when it fails.
        options = new RequestOptions().centerCrop()
                .placeholder(R.drawable.image)
                .error(R.drawable.image);
    }
    @NonNull
    @Override
    public MusicAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.activity_list_song,parent,false);
        return new MyViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Values are read from the list at bind time, so a recycled holder shows the song at its
        // new position.
        holder.judul.setText(musik.get(position).getJudul());
        holder.artis.setText("By "+musik.get(position).getArtis());

        Glide.with(mContext).load(Data.URL+"/assets/cover/"+musik.get(position).getGambar()).apply(options).into(holder.thumbnail);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each extra key must match the one ListenNow.onCreate reads, or that field
                // arrives there as null.
                Intent intent = new Intent(mContext, ListenNow.class);
                intent.putExtra(Data.judul,musik.get(position).getJudul());
                intent.putExtra(Data.artis,musik.get(position).getArtis());
                intent.putExtra(Data.gambar,musik.get(position).getGambar());
                intent.putExtra(Data.linking,musik.get(position).getLink());
                intent.putExtra(Data.lirik,musik.get(position).getLirik());
                intent.putExtra(Data.des,musik.get(position).getDeskripsi());

                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {

        return musik.size();
    }

    /**
     * Caches the four view lookups once per inflated row so binds don't repeat findViewById.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView judul;
        private TextView artis;
        private ImageView thumbnail;
        CardView cardView;

        public MyViewHolder(View view) {
            super(view);

            judul = view.findViewById(R.id.title);
            artis = view.findViewById(R.id.artis);
            thumbnail = view.findViewById(R.id.thumbnail);
            cardView = view.findViewById(R.id.container);
        }
    }
}

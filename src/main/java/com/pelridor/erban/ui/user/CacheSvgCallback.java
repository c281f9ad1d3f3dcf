/*
 * Once a row's SVGA animation is parsed and shown, stores it in the adapter's svgCache under the
 * raw vggUrl so later binds of that url skip loading.
 */
package com.pelridor.erban.ui.user;

import android.util.Log;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;

class CacheSvgCallback extends CarAdapter.SvgLoadCallback {
    final CarAdapter adapter;
    final CarAdapter.ViewHolder holder;

    CacheSvgCallback(CarAdapter adapter, String url, SVGAImageView imageView, CarAdapter.ViewHolder holder) {
        // The qualified super call supplies the enclosing CarAdapter instance that the inner base
        // class needs.
        adapter.super(url, imageView);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSvgReady(SVGAVideoEntity svgaVideoEntity, String url) {
        adapter.svgCache.put(url,svgaVideoEntity);
        Log.d("CarAdapter", " postion " + holder.getAdapterPosition() + " vggUrl = " + url + " cacheSvg.containsKey(vggUrl) = " + adapter.svgCache.containsKey(url));
    }
}

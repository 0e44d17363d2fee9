/*
 * Wires the AddSortActivity layout's back button and nine open buttons to the activity through
 * ButterKnife. bind creates an AddSortActivityBinding, and its constructor does the wiring: it
 * looks up each view by id, keeps it in a field and attaches a debounced click listener that calls
 * back into the target. The back button calls ib_back(), and the other nine all call onClick(View)
 * with the clicked view. unbind reverses this by removing every listener and dropping every
 * reference, and it may run only once per binding.
 */
package com.talvotia.master.Activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvotia.master.R;

public class AddSortActivity$$ViewBinder<T extends com.talvotia.master.Activity.AddSortActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The binding does all of its lookups in the constructor, so the returned Unbinder is ready at
    // once and holds the views until unbind is called.
    return new AddSortActivity$$ViewBinder.AddSortActivityBinding<>(target, finder, source);
  }

  public static class AddSortActivityBinding<T extends com.talvotia.master.Activity.AddSortActivity> implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the binding as already cleared.
     */
    public T target;

    /**
     * Each view field is kept only so unbind can remove its listener later; the activity itself
     * gets no field for these buttons.
     */
    public View backView;

    public View openImageView;

    public View openAudioView;

    public View openImagesView;

    public View openFilesView;

    public View openApkView;

    public View openLocalView;

    public View openQqView;

    public View openTencentView;

    public View openZipView;

    public AddSortActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if the layout has no view with this id, and it puts the
      // description string in the error message. The single local view is reused for each lookup
      // that follows.
      view = finder.findRequiredView(source, R.id.ib_back, "method 'ib_back'");
      backView = view;
      // The debouncing listener ignores further clicks until the main thread re-enables it after
      // this one, so a fast double tap on back reaches ib_back once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.ib_back();
        }
      });
      view = finder.findRequiredView(source, R.id.openImageBtn, "method 'onClick'");
      openImageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // All nine open buttons share this path, and onClick tells them apart by the id of p0.
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.openAudioBtn, "method 'onClick'");
      openAudioView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.openImagesBtn, "method 'onClick'");
      openImagesView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.openFilesBtn, "method 'onClick'");
      openFilesView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.openApkBtn, "method 'onClick'");
      openApkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.openLocalBtn, "method 'onClick'");
      openLocalView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.openQqBtn, "method 'onClick'");
      openQqView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.openTencentBtn, "method 'onClick'");
      openTencentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.openZipBtn, "method 'onClick'");
      openZipView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // A second unbind call hits this check and throws, rather than failing on the views that
      // were already set to null.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      // Clearing each listener drops the anonymous listener, and with it the view's path back to
      // target.
      backView.setOnClickListener(null);
      backView = null;
      openImageView.setOnClickListener(null);
      openImageView = null;
      openAudioView.setOnClickListener(null);
      openAudioView = null;
      openImagesView.setOnClickListener(null);
      openImagesView = null;
      openFilesView.setOnClickListener(null);
      openFilesView = null;
      openApkView.setOnClickListener(null);
      openApkView = null;
      openLocalView.setOnClickListener(null);
      openLocalView = null;
      openQqView.setOnClickListener(null);
      openQqView = null;
      openTencentView.setOnClickListener(null);
      openTencentView = null;
      openZipView.setOnClickListener(null);
      openZipView = null;

      // Cleared last, after every view is released, so the guard above only trips once the whole
      // teardown has run.
      this.target = null;
    }
  }
}

/*
 * Binds a single boolean, visible, to the visibility of the LinearLayout that forms this included
 * layout's root. setVisible or setVariable stores the value and marks dirty bit 0x1, and
 * invalidateAll marks bit 0x2. executeBindings consumes either bit and shows the layout as VISIBLE
 * or GONE.
 */
package com.velvalia.angel.authentication.databinding;

import android.view.View;

public class IncludeLoadingScreenBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // No nested includes and no views found by id: the tagged root is the only view.
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  public final android.widget.LinearLayout loadingLayout;
  // variables
  private boolean mVisible;

  public IncludeLoadingScreenBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
      // Zero observable slots means nothing is watched, which is why onFieldChange has no cases.
      super(bindingComponent, root, 0);
      final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
      this.loadingLayout = (android.widget.LinearLayout) bindings[0];
      this.loadingLayout.setTag(null);
      setRootTag(root);
      invalidateAll();
  }

  @Override
  public void invalidateAll() {
      synchronized(this) {
              // Bit 0x2 forces a full pass, so the first executeBindings applies visibility even
              // if setVisible was never called. Since mVisible starts false, the layout is hidden
              // by default.
              mDirtyFlags = 0x2L;
      }
      requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
      synchronized(this) {
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
      boolean variableSet = true;
      switch (variableId) {
        case 1 : // visible
          // The cast unboxes the object, so the value passed for id 1 must be a Boolean.
          setVisible((Boolean) variable);
          return true;
        default :
          variableSet = false;
      }
      return variableSet;
  }

  public void setVisible(boolean Visible) {
      this.mVisible = Visible;
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(1);
      super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    boolean visible = mVisible;
    int visibleViewVISIBLEViewGONE = 0;

    // 0x3 covers a visible change (0x1) and full invalidation (0x2). For example, setVisible(true)
    // leaves 0x1, the test passes, and the layout becomes VISIBLE.
    if ((dirtyFlags & 0x3L) != 0) {

            if ((dirtyFlags & 0x3L) != 0) {
                if (visible) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }

            // read visible ? View.VISIBLE : View.GONE
        visibleViewVISIBLEViewGONE = ((visible) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x3L) != 0) {

        this.loadingLayout.setVisibility(visibleViewVISIBLEViewGONE);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): visible
      flag 1 (0x2L): null
    flag mapping end*/
  public static IncludeLoadingScreenBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // The tag includes the ID name, not the integer ID.
    if (!"layout/include_loading_screen_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new IncludeLoadingScreenBinding(bindingComponent, view);
  }
}

/*
 * Keeps final references to fourteen views of a list-and-detail layout. These are a
 * ConstraintLayout root, two RecyclerViews with their labels, header and footer labels, an icon, a
 * frame and several LinearLayout sections. A subclass locates the views and passes them to the
 * constructor, which only stores them.
 */
package app.layout.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListDetailBinding extends ViewDataBinding {

  public final ImageView icon;

  public final LinearLayout lowerLayout;

  public final LinearLayout upperLayout;

  public final FrameLayout frame;

  public final LinearLayout startLayout;

  public final LinearLayout endLayout;

  public final ConstraintLayout constraintRoot;

  public final RecyclerView mainList;

  public final RecyclerView sideList;

  public final TextView sideLabel;

  public final TextView mainLabel;

  public final LinearLayout footer;

  public final TextView headerLabel;

  public final TextView footerLabel;

  /**
   * Parameters follow the field declarations, not the view tree. Several share a type, so a
   * swapped pair would still compile and silently bind the wrong view.
   */
  protected ListDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, LinearLayout lowerLayout, LinearLayout upperLayout, FrameLayout frame,
      LinearLayout startLayout, LinearLayout endLayout, ConstraintLayout constraintRoot,
      RecyclerView mainList, RecyclerView sideList, TextView sideLabel, TextView mainLabel,
      LinearLayout footer, TextView headerLabel, TextView footerLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.lowerLayout = lowerLayout;
    this.upperLayout = upperLayout;
    this.frame = frame;
    this.startLayout = startLayout;
    this.endLayout = endLayout;
    this.constraintRoot = constraintRoot;
    this.mainList = mainList;
    this.sideList = sideList;
    this.sideLabel = sideLabel;
    this.mainLabel = mainLabel;
    this.footer = footer;
    this.headerLabel = headerLabel;
    this.footerLabel = footerLabel;
  }
}

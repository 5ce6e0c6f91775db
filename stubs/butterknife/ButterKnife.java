/*
 * Stand-in for butterknife.ButterKnife: the code holds view binders of two ButterKnife generations
 * (7-style X$$ViewBinder with ViewBinder and Finder, 8-style X_ViewBinding with Unbinder), and
 * each served library's ButterKnife finds only its own. This one finds either, nearest class first.
 */
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.WeakHashMap;

public final class ButterKnife {
  private static final Map<Object, Unbinder> BOUND = new WeakHashMap<>();

  private ButterKnife() {
  }

  /** A 7-style generated binder. */
  public interface ViewBinder<T> {
    void bind(Finder finder, T target, Object source);

    void unbind(T target);
  }

  /** Where a 7-style binder looks its views up. */
  public enum Finder {
    VIEW {
      @Override protected View findView(Object source, int id) {
        return ((View) source).findViewById(id);
      }
    },
    ACTIVITY {
      @Override protected View findView(Object source, int id) {
        return ((Activity) source).findViewById(id);
      }
    },
    DIALOG {
      @Override protected View findView(Object source, int id) {
        return ((Dialog) source).findViewById(id);
      }
    };

    protected abstract View findView(Object source, int id);

    public <T> T findOptionalView(Object source, int id, String who) {
      return castView(findView(source, id), id, who);
    }

    public <T> T findRequiredView(Object source, int id, String who) {
      View view = findView(source, id);
      if (view == null) {
        throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
      }
      return castView(view, id, who);
    }

    @SuppressWarnings("unchecked")
    public <T> T castView(View view, int id, String who) {
      return (T) view;
    }
  }

  public static Unbinder bind(Activity target) {
    return bind(target, target.getWindow().getDecorView(), Finder.ACTIVITY, target);
  }

  public static Unbinder bind(View target) {
    return bind(target, target, Finder.VIEW, target);
  }

  public static Unbinder bind(Dialog target) {
    return bind(target, target.getWindow().getDecorView(), Finder.DIALOG, target);
  }

  public static Unbinder bind(Object target, Activity source) {
    return bind(target, source.getWindow().getDecorView(), Finder.ACTIVITY, source);
  }

  public static Unbinder bind(Object target, View source) {
    return bind(target, source, Finder.VIEW, source);
  }

  public static Unbinder bind(Object target, Dialog source) {
    return bind(target, source.getWindow().getDecorView(), Finder.DIALOG, source);
  }

  public static void unbind(Object target) {
    Unbinder unbinder = BOUND.remove(target);
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Unbinder bind(final Object target, View view, Finder finder, Object source) {
    for (Class<?> cls = target.getClass(); cls != null && !cls.getName().startsWith("android."); cls = cls.getSuperclass()) {
      try {
        Constructor<?> constructor = Class.forName(cls.getName() + "_ViewBinding").getConstructor(cls, View.class);
        Unbinder unbinder = (Unbinder) constructor.newInstance(target, view);
        BOUND.put(target, unbinder);
        return unbinder;
      } catch (ClassNotFoundException | NoSuchMethodException e) {
        // no 8-style binder at this level
      } catch (ReflectiveOperationException e) {
        throw new RuntimeException("Unable to bind views for " + target.getClass().getName(), e);
      }
      try {
        final ViewBinder binder = (ViewBinder) Class.forName(cls.getName() + "$$ViewBinder").newInstance();
        binder.bind(finder, target, source);
        Unbinder unbinder = new Unbinder() {
          @Override public void unbind() {
            binder.unbind(target);
          }
        };
        BOUND.put(target, unbinder);
        return unbinder;
      } catch (ClassNotFoundException e) {
        // no 7-style binder at this level
      } catch (ReflectiveOperationException e) {
        throw new RuntimeException("Unable to bind views for " + target.getClass().getName(), e);
      }
    }
    return Unbinder.EMPTY;
  }
}

package framework.utils;

import android.app.Activity;
import android.view.View;

import framework.utils.view.annotation.ViewInject;
import framework.utils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the xUtils-2 ViewUtils: binds an activity's @ViewInject fields to the views with
 * those ids and wires its @OnClick methods as click listeners, by reflection over the activity's
 * own classes (up to the first android.* or java.* superclass).
 */
public class ViewUtils {

	private ViewUtils() {
	}

	/** Call after setContentView. An id missing from the layout leaves its field null. */
	public static void inject(Activity activity) {
		// Superclasses first, so a subclass's click method for the same id wins.
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (Class<?> c = activity.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
			classes.add(0, c);
		}
		for (Class<?> c : classes) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject != null) {
					field.setAccessible(true);
					try {
						field.set(activity, activity.findViewById(viewInject.value()));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException("cannot inject " + field, e);
					}
				}
			}
			for (Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick != null) {
					method.setAccessible(true);
					for (int id : onClick.value()) {
						View view = activity.findViewById(id);
						if (view != null) {
							view.setOnClickListener(new MethodClickListener(activity, method));
						}
					}
				}
			}
		}
	}

	private static boolean isFrameworkClass(Class<?> c) {
		String name = c.getName();
		return name.startsWith("android.") || name.startsWith("java.");
	}

	private static final class MethodClickListener implements View.OnClickListener {
		private final Object target;
		private final Method method;

		MethodClickListener(Object target, Method method) {
			this.target = target;
			this.method = method;
		}

		@Override
		public void onClick(View view) {
			try {
				method.invoke(target, view);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException("cannot call " + method, e);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new IllegalStateException(cause);
			}
		}
	}
}

/*
 * Serves two roles, chosen by which constructor is used. With the WelcomeActivity constructor,
 * codes 0, 1 and 2 switch the activity's three segment tabs. Each tab code reads
 * activity.resultState, removes whichever tab fragment is added, adds the new one into
 * fragment_button_list, updates resultState and restyles the three tab views; it does nothing if
 * that tab is already active. With the view-and-method-name constructor, code 3 finds a public
 * method of that name taking a View, on the view's context or a context it wraps. The method is
 * cached and invoked on every click.
 */
package app.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import util.StringUtils;

import uk.co.torvotix.my_orders.R;
import uk.co.torvotix.my_orders.WelcomeActivity;

public final class SegmentClickListener implements View.OnClickListener {
    /**
     * A TextView in tab mode; the handler method name in handler mode.
     */
    public final Object secondary;
    /**
     * The third tab view in tab mode. In handler mode it starts null and then holds the resolved
     * Method.
     */
    public Object target;
    public final View firstView;

    /**
     * The activity in tab mode; in handler mode, the context on which the method was found.
     */
    public Context context;

    public final int action;

    public SegmentClickListener(WelcomeActivity activity, TextView one, TextView two, TextView three, int i) {
        this.action = i;
        this.context = activity;
        this.firstView = one;
        this.secondary = two;
        this.target = three;
    }

    public SegmentClickListener(View target, String methodName) {
        this.action = 3;
        this.firstView = target;
        this.secondary = methodName;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.secondary;
        View fragmentListener = this.firstView;
        switch (action) {
            case 0: {
                WelcomeActivity activity = (WelcomeActivity) this.context;
                FragmentTransaction transaction = activity.fragmentManager.beginTransaction();

                // resultState 0 means no tab fragment is added, 1 means the DeliveryFragment in
                // pendingCallback, and 2 means the OpeningHoursFragment in pendingListener.
                int state = activity.resultState;
                if (state != 0) {
                    if (state == 1) {
                        transaction.remove(activity.pendingCallback);
                    } else if (state == 2) {
                        transaction.remove(activity.pendingListener);
                    } else if (state == 3) {
                        transaction.remove(null);
                        throw null;
                    }
                    // After the other tab's fragment is removed, ordersLayout is shown again
                    // unless pendingRefresh is set. The other two tabs hide it.
                    transaction.commit();
                    ((TextView) fragmentListener).setBackgroundResource(R.drawable.tabs_left);
                    ((TextView) obj).setBackgroundResource(R.color.page_bg_active);
                    ((TextView) target).setBackgroundResource(R.drawable.tabs_right);
                    activity.resultState = 0;
                    if (!activity.pendingRefresh) {
                        activity.ordersLayout.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            case 1: {
                WelcomeActivity activity = (WelcomeActivity) this.context;
                FragmentTransaction transaction = activity.fragmentManager.beginTransaction();

                int state = activity.resultState;
                if (state != 1) {
                    if (state == 2) {
                        transaction.remove(activity.pendingListener);
                    } else if (state == 3) {
                        transaction.remove(null);
                        throw null;
                    }
                    // A new DeliveryFragment is created on every switch to this tab, so its state
                    // does not carry over from an earlier visit.
                    activity.pendingCallback = new DeliveryFragment();
                    transaction.add(R.id.fragment_button_list, activity.pendingCallback, null);
                    activity.resultState = 1;
                    transaction.commit();
                    ((TextView) fragmentListener).setBackgroundResource(R.drawable.tabs_middle);
                    ((TextView) obj).setBackgroundResource(R.color.page_bg);
                    ((TextView) target).setBackgroundResource(R.drawable.tabs_right);
                    if (!activity.pendingRefresh) {
                        activity.ordersLayout.setVisibility(View.GONE);
                    }
                }
                return;
            }
            case 2: {
                WelcomeActivity activity = (WelcomeActivity) this.context;
                FragmentTransaction transaction = activity.fragmentManager.beginTransaction();

                int state = activity.resultState;
                // Does nothing when this tab is already active or when resultState is 3.
                if (state != 2 && state != 3) {
                    if (state == 1) {
                        transaction.remove(activity.pendingCallback);
                    }
                    activity.pendingListener = new OpeningHoursFragment();
                    transaction.add(R.id.fragment_button_list, activity.pendingListener, null);
                    transaction.commit();
                    activity.resultState = 2;
                    ((TextView) fragmentListener).setBackgroundResource(R.drawable.tabs_middle);
                    ((TextView) obj).setBackgroundResource(R.color.page_bg_active);
                    ((TextView) target).setBackgroundResource(R.drawable.tabs_right_active);
                    if (!activity.pendingRefresh) {
                        activity.ordersLayout.setVisibility(View.GONE);
                    }
                }
                return;
            }
            default: {
                // Resolve the android:onClick handler by walking up the view's context chain
                if (target == null) {
                    Context context = fragmentListener.getContext();
                    while (true) {
                        String methodName = (String) obj;
                        if (context == null) {
                            int id = fragmentListener.getId();
                            // An id of -1 is View.NO_ID, so a view without an id gets no id text
                            // in the message.
                            String idText = id == -1 ? ""
                                    : " with id '" + fragmentListener.getContext().getResources().getResourceEntryName(id) + "'";
                            throw new IllegalStateException(StringUtils.concat("Could not find method ", methodName,
                                    "(View) in a parent or ancestor Context for android:onClick attribute defined on view ")
                                    .append(fragmentListener.getClass()).append(idText).toString());
                        }
                        try {
                            // A restricted context is skipped, and the search continues with its
                            // base context.
                            if (!context.isRestricted()) {
                                // getMethod finds only public methods, including inherited ones. A
                                // miss throws NoSuchMethodException, and the search moves up one
                                // wrapper.
                                Method method = context.getClass().getMethod(methodName, View.class);
                                if (method != null) {
                                    this.target = method;
                                    this.context = context;
                                    break;
                                }
                            }
                        } catch (NoSuchMethodException e) {
                        }
                        // Unwrapping stops at a context that is not a ContextWrapper. Setting
                        // context to null then raises the error on the next pass of the loop.
                        if (context instanceof ContextWrapper) {
                            context = ((ContextWrapper) context).getBaseContext();
                            continue;
                        }
                        context = null;
                    }
                }
                try {
                    ((Method) target).invoke(this.context, view);
                } catch (IllegalAccessException e3) {
                    // Reflection failures are rethrown unchecked. For InvocationTargetException,
                    // the handler's own exception is kept as the cause.
                    throw new IllegalStateException("Could not execute non-public method for android:onClick", e3);
                } catch (InvocationTargetException e4) {
                    throw new IllegalStateException("Could not execute method for android:onClick", e4);
                }
            }
        }
    }

}

/*
 * Models a help screen section: a title plus an ordered list of items, each with a title, a
 * subtitle and a tap action. An item accepts an untyped action object, and Action.resolve turns it
 * into a Consumer<Activity> once, when the item is constructed, based on its runtime type.
 * performAction later runs that consumer against the current activity.
 */
package com.calravel.pma.feature.helpandsupport.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.common.base.MoreObjects;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.func.Consumer;
import com.calravel.commons.funx.Funx;
import com.calravel.component.ExternalLink;
import com.calravel.model.entity.EmailData;
import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.pra.common.Intents;
import com.calravel.utils.DialogUtils;

import java.util.ArrayList;

import kotlin.text.StringsKt;

public class HelpSection {
    public final String title;
    private final ArrayList<Item> items = new ArrayList<>(5);

    HelpSection(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "HelpSection{title='" + title + "\', items=" + items + "}";
    }

    /**
     * Returns this so additions can be chained.
     */
    public HelpSection add(Item item) {
        items.add(item);
        return this;
    }

    public HelpSection add(String title, String subtitle, Object action) {
        return add(new Item(title, fixString(subtitle), action));
    }

    // Blank (whitespace-only) subtitles become empty strings
    private static String fixString(String subtitle) {
        return subtitle == null || subtitle.isEmpty() || !StringsKt.isBlank(subtitle) ? subtitle : "";
    }

    public Item getItem(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    public static class Item {
        public final String title;
        public final String subtitle;
        private final Consumer<Activity> action;

        /**
         * An action of a type that resolve does not recognise leaves the item with a null action,
         * so tapping it does nothing.
         */
        public Item(String title, String subtitle, Object action) {
            this.title = title;
            this.subtitle = subtitle;
            this.action = Action.resolve(action);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper("Help.Item").addValue(title).addValue(subtitle).add("action", action).toString();
        }

        public void performAction(Activity activity) {
            if (action != null) {
                action.accept(activity);
            }
        }

    }

    public static class Action {
        /**
         * Types are tried in order and the first match wins. An Intent, Class or Uri is started as
         * an activity, an ExternalLink supplies its own intent, EmailData opens a mail chooser, a
         * Consumer is used as is, and a NavigationRequest goes to the app router. Any other type
         * yields null.
         */
        public static Consumer<Activity> resolve(Object action) {
            return Funx.match(action)
                    .is(Intent.class).<Consumer<Activity>>yield(intent -> (activity) -> startIntent(activity, intent))
                    .is(Class.class).yield(cls -> (activity) -> startIntent(activity, new Intent(activity, cls)))
                    .is(Uri.class).yield(uri -> (activity) -> startIntent(activity, new Intent(Intent.ACTION_VIEW, uri)))
                    .is(ExternalLink.class).yield(link -> (activity) -> startIntent(activity, link.intent()))
                    .is(EmailData.class).yield(e -> activity -> {
                        // Credentials are checked when the item is tapped, not when it is built,
                        // so the outcome follows the current login state.
                        if (App.getSettings().getCredentialsProvider().isValidCredentials()) {
                            sendEmail(activity, e);
                        } else {
                            DialogUtils.showErrorDialog(activity, R.string.account_information_blank);
                        }
                    })
                    .is(Consumer.class).yield(fn -> (Consumer<Activity>) fn)
                    .is(NavigationRequest.class).yield(request -> (activity) -> App.ctx().getNavigation().getRouter().navigate(request))
                    .toJavaOptional().orElse(null);
        }

        /**
         * Checking resolveActivity first means a missing handler shows a toast instead of
         * startActivity throwing.
         */
        private static void startIntent(Activity context, Intent intent) {
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                App.toast("Can't handle action.");
            }
        }

        private static void sendEmail(Activity context, EmailData data) {
            Intent intent = Intents.email(data.getMessage(), data.getRecipients(), data.getCc(), data.getBcc(), data.getSubject(), null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Wrapping the email intent in a chooser lets the user pick a mail app, with the
            // chooser title taken from resources.
            Intent mailer = Intent.createChooser(intent, context.getString(R.string.email_send));
            context.startActivity(mailer);
        }
    }
}

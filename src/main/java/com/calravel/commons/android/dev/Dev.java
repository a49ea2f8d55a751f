/*
 * Debugging aids. dialog() formats an Intent's action, categories, data and extras as text, logs
 * it and shows it in an alert titled with a tag plus the context's class name. Counters builds
 * Counter objects holding per-stage trigger lists. Each hit() tests the current stage's triggers
 * against the number of earlier hits in that stage and runs the actions of the triggers that
 * match. stage() switches the stage and resets that number.
 */
package com.calravel.commons.android.dev;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.annimon.stream.Stream;
import com.annimon.stream.function.IntPredicate;
import com.calravel.commons.R;
import com.calravel.commons.lang.LangUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class Dev {

    public static void dialog(Context ctx, Intent intent) {
        StringBuilder ret = new StringBuilder();
        if (intent == null)
            ret.append("null");
        else {
            ret.append(ctx.getString(R.string.dev_action)).append(intent.getAction()).append('\n');
            ret.append(ctx.getString(R.string.dev_categories)).append(intent.getCategories()).append('\n');
            ret.append(ctx.getString(R.string.dev_data)).append(intent.getData()).append('\n');
            ret.append(ctx.getString(R.string.dev_extras)).append(extras(intent.getExtras())).append(')');
        }
        String message = ret.toString();
        String tag = ctx.getString(R.string.dev_tag) + ctx.getClass().getSimpleName();
        Log.d(tag, message);
        new AlertDialog.Builder(ctx)
                .setTitle(tag)
                .setMessage(message)
                .show();
    }

    /**
     * Lists each extra as key:value followed by a semicolon. An empty bundle gives an empty
     * string.
     */
    private static String extras(Bundle extras) {
        if (extras == null)
            return "null";
        StringBuilder s = new StringBuilder();
        for (String key : extras.keySet())
            s
                    .append(key)
                    .append(':')
                    .append(extras.get(key))
                    .append(";")
            ;
        return s.toString();
    }

    public static class Counters {

        public static CounterBuilder newCounter() {
            return new CounterBuilder();
        }

        public static final class CounterBuilder {

            private final ArrayList<List<Trigger>> allTriggers = new ArrayList<>();

            public CounterBuilder addTrigger(int onStage, IntPredicate check, Consumer<Counter> action) {
                // Pads the list until index onStage exists. For example, with size 0 and onStage
                // 2, i runs 2, 1, 0 and three lists are added. With size 3 and onStage 2, i starts
                // at -1 and nothing is added.
                for (int i = onStage - allTriggers.size(); i >= 0; i -= 1)
                    allTriggers.add(new ArrayList<>());
                allTriggers.get(onStage).add(new Trigger(check, action));
                return this;
            }

            /**
             * The Counter receives this builder's own list, so triggers added after build() also
             * reach the counter.
             */
            public Counter build() {
                return new Counter(allTriggers);
            }
        }

        private static class Trigger {

            private final IntPredicate cond;
            private final Consumer<Counter> action;

            Trigger(IntPredicate cond, Consumer<Counter> action) {
                this.cond = cond;
                this.action = action;
            }

            void check(Counter counter) throws Exception {
                // The count passed here excludes the current hit, because hit() increments only
                // after the triggers run.
                if (cond.test(counter.count()))
                    action.accept(counter);
            }
        }

        public static class Counter {

            private final ArrayList<List<Trigger>> triggers;
            private volatile int stage;
            private volatile int count;

            Counter(ArrayList<List<Trigger>> triggers) {
                stage = 0;
                count = 0;
                this.triggers = triggers;
            }

            /**
             * The finally block counts the hit even when a trigger's action throws, and the
             * exception still propagates. For example, a trigger with condition c -> c == 2 fires
             * on the third hit after a stage change.
             */
            public synchronized void hit() {
                try {
                    updateTriggers();
                } finally {
                    count += 1;
                }
            }

            /**
             * Resetting the count makes the new stage's triggers see counts from zero. Being
             * synchronized with hit() keeps a stage change from interleaving with a trigger pass.
             */
            public synchronized void stage(int stage) {
                this.stage = stage;
                this.count = 0;
            }

            private void updateTriggers() {
                currentStageTriggers().forEach(this::tryTrigger);
            }

            private void tryTrigger(Trigger trigger) {
                try {
                    trigger.check(this);
                } catch (Exception e) {
                    LangUtils.throwUnchecked(e);
                }
            }

            private Stream<Trigger> currentStageTriggers() {
                // A stage beyond the last registered index yields no triggers, so hit() only
                // counts.
                return stage >= triggers.size()
                        ? Stream.empty()
                        : Stream.of(triggers.get(stage));
            }

            int count() {
                return count;
            }
        }
    }
}

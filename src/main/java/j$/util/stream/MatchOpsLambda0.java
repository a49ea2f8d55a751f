package j$.util.stream;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public final class MatchOpsLambda0 implements BiConsumer, Consumer, Supplier {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;

    public /* synthetic */ MatchOpsLambda0(int i, Object obj, Object obj2) {
        this.$r8$classId = i;
        this.f$0 = obj;
        this.f$1 = obj2;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        Map map = (Map) obj;
        Collectors._lambda$uniqKeysMapAccumulator$1((Function) this.f$0, (Function) this.f$1, map, obj2);
    }

    @Override // java.util.function.Consumer
    public final /* synthetic */ Consumer andThen(Consumer consumer) {
        switch (this.$r8$classId) {
            case 2:
                return Consumer.super.andThen(consumer);
            case 6:
                return Consumer.super.andThen(consumer);
            default:
                return Consumer.super.andThen(consumer);
        }
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        Object obj2 = this.f$0;
        switch (this.$r8$classId) {
            case 2: {
                ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.f$1;
                // The map cannot hold null keys, so a seen null is recorded in the flag instead
                if (obj == null) {
                    ((AtomicBoolean) obj2).set(true);
                } else {
                    concurrentHashMap.putIfAbsent(obj, Boolean.TRUE);
                }
                return;
            }
            case 6:
                ((BiConsumer) obj2).accept(this.f$1, obj);
                return;
            default:
                ((StreamSpliterators$DistinctSpliterator) obj2)._lambda$forEachRemaining$0$java_util_stream_StreamSpliterators$DistinctSpliterator((Consumer) this.f$1, obj);
                return;
        }
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        Object obj = this.f$1;
        MatchOps$MatchKind matchKind = (MatchOps$MatchKind) this.f$0;
        switch (this.$r8$classId) {
            case 0:
                Objects.requireNonNull(obj);
                return new MatchOps$2MatchSink(matchKind);
            case 3:
                return new MatchOps$1MatchSink(matchKind, (Predicate) obj);
            case 4:
                Objects.requireNonNull(obj);
                return new MatchOps$4MatchSink(matchKind);
            default:
                Objects.requireNonNull(obj);
                return new MatchOps$3MatchSink(matchKind);
        }
    }
}

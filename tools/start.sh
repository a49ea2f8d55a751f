#!/usr/bin/env bash
# The start: runs the RBM stand-in (stubs/RbmStubServer.java) on this machine, then the app under Robolectric from
# its launcher (the Start runner, src/test/java/com/calravel/start/Start.java), then stops the stand-in.
#   tools/start.sh [--no-stub | --stub-after SECONDS] [-Dstart.open=... -Dstart.extras=... -Dstart.steps=...]
# The app reaches the stand-in at its setting rbm_base_url (src/main/res/values/strings_start.xml), whose host
# rbm.stub.example the JVM's hosts file (src/test/resources/hosts) points at 127.0.0.1.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=8642
DELAY=0
case "${1:-}" in
    --no-stub) DELAY=-1; shift ;;
    --stub-after) DELAY=$2; shift 2 ;;
esac

STUB=
stop_stub() { if [ -n "$STUB" ]; then kill "$STUB" 2>/dev/null || true; wait "$STUB" 2>/dev/null || true; fi; }
trap stop_stub EXIT
if [ "$DELAY" -ge 0 ]; then
    (sleep "$DELAY"; exec java stubs/RbmStubServer.java "$PORT") &
    STUB=$!
    if [ "$DELAY" -eq 0 ]; then
        for _ in $(seq 100); do (echo > /dev/tcp/127.0.0.1/$PORT) 2>/dev/null && break; sleep 0.1; done
    fi
fi
mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false "$@"

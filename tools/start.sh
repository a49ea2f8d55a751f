#!/usr/bin/env bash
# The start: runs the app under Robolectric from its launcher (the Start runner, src/test/java/com/calravel/start/Start.java),
# which runs the RBM stand-in (stubs/RbmStubServer.java) on this machine while the app runs.
#   tools/start.sh [--no-stub] [-Dstart.open=... -Dstart.extras=... -Dstart.steps=... -Dstart.group=... -Dstart.settings=...]
# The app reaches the stand-in at its setting rbm_base_url (src/main/res/values/strings_start.xml), whose host
# rbm.stub.example the JVM's hosts file (src/test/resources/hosts) points at 127.0.0.1.
set -euo pipefail
cd "$(dirname "$0")/.."
if [ "${1:-}" = "--no-stub" ]; then
    shift
    set -- -Dstart.stub=off "$@"
fi
mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false "$@"

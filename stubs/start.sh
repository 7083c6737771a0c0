#!/usr/bin/env bash
# Starts the app on the device stand-in (host.Device, on Robolectric): builds it, then runs it with
# the options given, e.g.  bash stubs/start.sh --downloads /tmp/downloads
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
exec java -Drobolectric.usePreinstrumentedJars=false \
	-cp "target/test-classes:target/classes:$(cat target/classpath.txt):target/aar/classes.jar" host.Device "$@"

#!/usr/bin/env bash
# Starts the app under Robolectric: it boots from the manifest, shows the splash, and takes
# commands on standard input (click ID-or-text, type ID text, back, wait MS, camera WHAT,
# picture FILE, quit).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test </dev/null >&2
# The same JDK packages opened as pom.xml's jdk.opens, for Gson.
opens=$(sed -n 's#.*<jdk.opens>\(.*\)</jdk.opens>.*#\1#p' pom.xml)
exec java $opens -Drobolectric.usePreinstrumentedJars=false -Dapistub.port="${APISTUB_PORT:-0}" \
    -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" apphost.ConsoleHost

#!/bin/sh
# The start: builds, runs the BASIC app's program server stand-in (stubs/interpreter) with
# stubs/programs on 127.0.0.1, then the apps in MicroEmulator's window with the HTTP proxy setting
# pointed at that stand-in. PORT chooses its port (8765 unless set).
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8765}
mvn -q -DskipTests compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP=target/classes:$(cat target/classpath.txt)
java -cp "$CP" interpreter.InterpreterServer "$PORT" stubs/programs &
SERVER=$!
trap 'kill $SERVER' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "$CP" \
    org.microemu.app.Main --quit --appclassloader system calrarel.CalraRel

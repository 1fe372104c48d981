#!/usr/bin/env bash
# Starts the server stand-in (stubs/server) on a plain JVM: build/server.sh [port] [data dir]
# (default 8089 and stubs/server/data). Builds the project first if needed.
set -euo pipefail
cd "$(dirname "$0")/.."
if [ ! -f target/server-classpath.txt ] || [ pom.xml -nt target/server-classpath.txt ]; then
  mvn -q -o compile dependency:build-classpath -Dmdep.outputFile=target/server-classpath.txt
fi
exec java -Djava.awt.headless=true -Djava.library.path=target/native \
  -cp "target/classes:$(cat target/server-classpath.txt)" stubs.server.Server "$@"

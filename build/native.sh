#!/usr/bin/env bash
# Native part of the build, run by Maven in generate-sources: compiles the stand-ins of the native
# libraries (stubs/ifxcore/ifxcore.c, stubs/pdfium/ifxpdfium.c) with gcc into target/native, which
# the tests and the start put on java.library.path.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/native
mkdir -p "$out"

# the JDK's include dir: JAVA_HOME if it has jni.h, else the JDK that javac belongs to
jdk=${JAVA_HOME:-}
if [ ! -f "$jdk/include/jni.h" ]; then
  jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi

for lib in ifxcore:stubs/ifxcore/ifxcore.c ifxpdfium:stubs/pdfium/ifxpdfium.c; do
  so=$out/lib${lib%%:*}.so
  src=${lib#*:}
  if [ ! -f "$so" ] || [ "$src" -nt "$so" ]; then
    gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" -o "$so" "$src"
  fi
done

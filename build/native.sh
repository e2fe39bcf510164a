#!/usr/bin/env bash
# Builds the stand-in for the native signers (stubs/native) with the machine's gcc, once per
# library name that the code loads, into the directory given (target/native); and the Unity
# engine's libraries as empty ones, which the 3D screen loads before the Unity stand-in.
set -euo pipefail
cd "$(dirname "$0")/.."
out=${1:-target/native}
jdk=${JAVA_HOME:-}
[ -f "$jdk/include/jni.h" ] || jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out"
for lib in halobearcodes halobearcodewareroom halobearcodefeiyucrm; do
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" stubs/native/encode_standin.c -o "$out/lib$lib.so"
done
for lib in mono main unity; do
  gcc -shared -fPIC -x c /dev/null -o "$out/lib$lib.so"
done

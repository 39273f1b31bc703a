#!/usr/bin/env bash
# bash run.sh        installs what is missing, builds the app and runs its tests
# bash run.sh start  starts the app as the phone does and prints what the dashboard shows
# Both run the back-end stand-in (stubs/backend) on port 80 for as long as they take.
set -eu
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends aapt android-framework-res
fi
mkdir -p target
java stubs/backend/BackEnd.java stubs/backend 80 > target/backend.log 2>&1 &
backend=$!
trap 'kill $backend 2>/dev/null || true' EXIT
for i in $(seq 100); do
  (echo > /dev/tcp/127.0.0.1/80) 2>/dev/null && break
  sleep 0.2
done
case "${1:-test}" in
  start) mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false ;;
  *) mvn -B test ;;
esac

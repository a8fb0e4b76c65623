#!/usr/bin/env bash
# Starts the stand-in servers, launches the launcher activity under Robolectric (the app's host
# here), lets it settle and prints the activity in front and the texts it shows.
cd "$(dirname "$0")"
mkdir -p target
python3 stubs/server/run.py > target/standin.log 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=true | grep -v '^\[\|^$'

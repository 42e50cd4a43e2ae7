#!/usr/bin/env bash
# Starts the app: the chat server, then the backend replacement and the launcher activity in Robolectric.
# Prints the texts of each screen it reaches and writes a PNG of each under target/screens/.
set -euo pipefail
cd "$(dirname "$0")/.."
scripts/chat-server.sh
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false

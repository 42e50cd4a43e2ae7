#!/usr/bin/env bash
# Builds the app and runs its tests (Robolectric, against the backend replacement and the chat server).
set -euo pipefail
cd "$(dirname "$0")/.."
scripts/chat-server.sh
mvn -B test

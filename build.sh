#!/usr/bin/env bash
# Installs aapt and the framework resources where missing, then runs Maven with the given goals.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update && apt-get install -y aapt android-framework-res
fi
mvn -B "$@"

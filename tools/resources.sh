#!/usr/bin/env bash
echo "resources: not yet packaged"

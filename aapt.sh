#!/bin/bash
# Unpacks the AARs' classes onto the class path and makes R and the resource APK with Debian's aapt.
set -e
cd target
rm -rf aar/x && mkdir -p aar/x classes test-classes generated-sources/r
res=() pkgs=()
for aar in aar/main/*.aar aar/test/*.aar; do
    [ -e "$aar" ] || continue
    x=aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$x"
    into=classes; [[ $aar == aar/test/* ]] && into=test-classes
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -d "$into"; done
    [ -d "$x/res" ] && res+=(-S "$x/res")
    [ -e "$x/R.txt" ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml"))
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    ${extra:+--extra-packages "$extra"} -F resources.ap_

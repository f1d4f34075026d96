#!/usr/bin/env bash
# Packs src/main/AndroidManifest.xml, src/main/res and src/main/assets with Debian's aapt into $1 (for Robolectric).
# Every resource gets the id that the committed R.java gives it, through a public.xml written here from R.java;
# the build fails on a resource that R.java lacks.
set -euo pipefail
out=$1
R=src/main/java/com/example/boshenggasstationapp/R.java
res=src/main/res
gen=$(dirname "$out")/aapt
rm -rf "$gen"; mkdir -p "$gen/res/values" "$gen/R" src/main/assets

# "type name id" for each resource in R.java (styleable is no resource type).
awk '/static final class/ {t=$5} t!="styleable" && /static final int / {sub(";","",$7); print t, $5, $7}' "$R" > "$gen/r.txt"

# "type name" for each resource in res/: files by their folder, values by their tag.
{
  for f in "$res"/*/*; do
    d=${f%/*}; d=${d##*/}; [ "${d%%-*}" = values ] && continue
    n=${f##*/}; echo "${d%%-*} ${n%%.*}"
  done
  cat "$res"/values*/*.xml 2>/dev/null |
    sed -n 's/.*<\(string\|color\|dimen\|style\|attr\|string-array\|integer-array\|array\) name="\([^"]*\)".*/\1 \2/p' |
    sed 's/^string-array /array /; s/^integer-array /array /'
} | sort -u > "$gen/res.txt"

{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  while read -r type name id; do
    [ "$type" = id ] || continue
    echo "  <item type=\"id\" name=\"$name\"/>"
    printf '  <public type="id" name="%s" id="0x%08x"/>\n' "$name" "$id"
  done < "$gen/r.txt"
  while read -r type name; do
    id=$(awk -v t="$type" -v n="${name//./_}" '$1==t && $2==n {print $3}' "$gen/r.txt")
    [ -n "$id" ] || { echo "aapt.sh: $type/$name is not in R.java" >&2; exit 1; }
    printf '  <public type="%s" name="%s" id="0x%08x"/>\n' "$type" "$name" "$id"
  done < "$gen/res.txt"
  echo '</resources>'
} > "$gen/res/values/public.xml"

aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S "$res" -S "$gen/res" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen/R" -F "$out"

# What aapt gave must stand in R.java at the same id.
sed -n 's/.*class \([a-z]*\) {.*/\1/p; s/.*int \([A-Za-z_0-9]*\)=\(0x[0-9a-f]*\);.*/\1 \2/p' $(find "$gen/R" -name R.java) |
while read -r a b; do
  if [ -z "${b:-}" ]; then type=$a; continue; fi
  grep -q "^$type $a $((b))\$" "$gen/r.txt" || { echo "aapt.sh: $type/$a at $b is not so in R.java" >&2; exit 1; }
done
